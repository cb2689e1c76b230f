// Stand-in for Minecraft 1.21.9's EntityType, not the real game.
package net.minecraft;

public class class_1299<T> {}
