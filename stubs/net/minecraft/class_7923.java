// Stand-in for Minecraft 1.21.9's Registries: the host fills them, not the real game.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_3414> field_41172 = new StandInRegistry<>();
    public static final class_7922<class_2248> field_41175 = new StandInRegistry<>();
    public static final class_7922<class_1299<?>> field_41177 = new StandInRegistry<>();
    public static final class_7922<class_1792> field_41178 = new StandInRegistry<>();
    public static final class_2378<class_2396<?>> field_41180 = new StandInRegistry<>();
}
