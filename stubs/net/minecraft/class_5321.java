// Stand-in for Minecraft 1.21.9's RegistryKey, not the real game.
package net.minecraft;

public final class class_5321<T> {
    private final class_2960 id;

    public class_5321(class_2960 id) { this.id = id; }

    @Override
    public String toString() { return "ResourceKey[" + id + "]"; }
}
