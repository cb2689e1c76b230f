// Stand-in for Minecraft 1.21.9's SoundEvents, not the real game.
package net.minecraft;

public class class_3417 {
    public static final class_6880.class_6883<class_3414> field_15015 = new class_6880.class_6883<>();
}
