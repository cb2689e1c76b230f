// Stand-in for Minecraft 1.21.9's ClientWorld, not the real game.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5455 registries) { super(registries); }
}
