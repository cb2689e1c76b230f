// Stand-in for Minecraft 1.21.9's SoundManager: plays nothing, not the real game.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1113 sound) {}
}
