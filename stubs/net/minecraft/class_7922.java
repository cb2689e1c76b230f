// Stand-in for Minecraft 1.21.9's DefaultedRegistry, not the real game.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {}
