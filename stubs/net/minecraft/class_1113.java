// Stand-in for Minecraft 1.21.9's SoundInstance, not the real game.
package net.minecraft;

public interface class_1113 {}
