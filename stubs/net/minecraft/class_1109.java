// Stand-in for Minecraft 1.21.9's PositionedSoundInstance, not the real game.
package net.minecraft;

public class class_1109 implements class_1113 {
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) { return new class_1109(); }
}
