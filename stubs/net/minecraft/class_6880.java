// Stand-in for Minecraft 1.21.9's RegistryEntry, not the real game.
package net.minecraft;

public interface class_6880<T> {
    class class_6883<T> implements class_6880<T> {}
}
