// Stand-in for Minecraft 1.21.9's Item, not the real game.
package net.minecraft;

public class class_1792 implements class_1935 {
    @Override
    public class_1792 method_8389() { return this; }
}
