// Stand-in for Minecraft 1.21.9's Keyboard: the clipboard is a string, not the real game.
package net.minecraft;

public class class_309 {
    private String clipboard = "";

    public void method_1455(String text) {
        clipboard = text;
        System.out.println("clipboard: " + text);
    }

    public String method_1460() { return clipboard; }
}
