// Stand-in for Minecraft 1.21.9's World, not the real game.
package net.minecraft;

public abstract class class_1937 {
    private final class_5455 registries;

    protected class_1937(class_5455 registries) { this.registries = registries; }

    public class_5455 method_30349() { return registries; }
}
