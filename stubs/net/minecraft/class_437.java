// Stand-in for Minecraft 1.21.9's Screen, not the real game.
package net.minecraft;

/**
 * Unlike the game's Screen, input reaches no child widgets and returns false; only Escape, GLFW
 * code 256, closes the screen.
 */
public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    protected void method_25426() {}

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}

    public boolean method_25402(class_11909 click, boolean doubled) { return false; }

    public boolean method_25406(class_11909 click) { return false; }

    public boolean method_25403(class_11909 click, double deltaX, double deltaY) { return false; }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(class_11905 input) { return false; }

    public void method_25419() { field_22787.method_1507(null); }
}
