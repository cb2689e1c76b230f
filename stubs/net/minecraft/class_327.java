// Stand-in for Minecraft 1.21.9's TextRenderer: 6 px a character, not the real game.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) { return text.length() * 6; }
}
