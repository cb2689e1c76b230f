// Stand-in for Minecraft 1.21.9's ParticleType, not the real game.
package net.minecraft;

public class class_2396<T> {}
