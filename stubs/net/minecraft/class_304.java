// Stand-in for Minecraft 1.21.9's KeyBinding: counts the presses of its key that the host feeds it, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** Bindings the client feeds key presses to (host part). */
    public static final List<class_304> REGISTERED = new ArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
    }

    /** A key press made while no screen is open (host part). */
    public static void onKeyPressed(int code) {
        for (class_304 binding : REGISTERED) if (binding.code == code) binding.timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public record class_11900(class_2960 id) {}
}
