// Stand-in for Minecraft 1.21.9's MinecraftClient: one client, with a player in a world, that records what it is handed, not the real game.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public final class_309 field_1774 = new class_309();
    /** The open screen (host part), null when none is open. */
    public class_437 field_1755;
    private final class_1144 soundManager = new class_1144();

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            screen.field_22787 = this;
            screen.field_22789 = 640;
            screen.field_22790 = 360;
            screen.field_22793 = new class_327();
            screen.method_25426();
        }
    }

    public class_1144 method_1483() { return soundManager; }
}
