// Stand-in for Minecraft 1.21.9's SoundEvent, not the real game.
package net.minecraft;

public class class_3414 {}
