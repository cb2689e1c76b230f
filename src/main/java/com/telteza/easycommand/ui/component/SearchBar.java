/*
 * Single-line text field whose cursor is a character index into text. Editing goes through
 * charTyped and keyPressed, which both require focus and notify onTextChanged only when the text
 * actually changes; cursor moves do not notify. mouseClicked sets focus from the click position,
 * so a click outside the field removes focus. cursorPos must stay between 0 and text.length(), or
 * render and the edits throw; assigning the public text field directly does not adjust it.
 */
package com.telteza.easycommand.ui.component;

import com.telteza.easycommand.ui.theme.Theme;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;
import org.lwjgl.glfw.GLFW;

/**
 * 搜索输入框组件
 * 功能：文本输入、退格、光标闪烁
 */
@Environment(EnvType.CLIENT)
public class SearchBar {

    public int x, y, width, height = 20;
    public String text = "";
    public String placeholder = "搜索...";
    public boolean focused = false;
    /**
     * Index of the gap before which new characters go: 0 is before the first character and
     * text.length() is after the last.
     */
    public int cursorPos = 0;

    public Consumer<String> onTextChanged;

    public SearchBar setPosition(int x, int y, int w) {
        this.x = x; this.y = y; this.width = w; return this;
    }
    public SearchBar setPlaceholder(String p) { this.placeholder = p; return this; }
    public SearchBar setOnTextChanged(Consumer<String> c) { this.onTextChanged = c; return this; }
    public String getText() { return text; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean f) { this.focused = f; }

    public void render(class_332 context, class_327 tr, int mouseX, int mouseY) {
        // 背景
        context.method_25294(x, y, x + width, y + height, Theme.BG_INPUT);
        // 边框
        int border = focused ? Theme.PRIMARY : Theme.BORDER;
        // Four 1-pixel strips form the frame; it uses the primary colour while focused.
        context.method_25294(x, y, x + width, y + 1, border);
        context.method_25294(x, y + height - 1, x + width, y + height, border);
        context.method_25294(x, y, x + 1, y + height, border);
        context.method_25294(x + width - 1, y, x + width, y + height, border);

        // 文本
        if (text.isEmpty() && !focused) {
            context.method_51433(tr, placeholder, x + 6, y + (height - 8) / 2, Theme.TEXT_MUTED, false);
        } else {
            // The cursor blinks by time: it shows during the first 530 ms of each second and is
            // hidden for the remaining 470 ms.
            String d = (focused && System.currentTimeMillis() % 1000 < 530)
                ? text.substring(0, cursorPos) + "|" + text.substring(cursorPos) : text;
            context.method_51433(tr, d, x + 6, y + (height - 8) / 2, Theme.TEXT_PRIMARY, false);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Every click re-evaluates focus, including clicks that land elsewhere on the screen.
        focused = mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        // Focusing puts the cursor at the end of the text, not at the click position.
        if (focused) cursorPos = text.length();
        return focused;
    }

    public boolean charTyped(char chr, int modifiers) {
        // Rejects control characters below 32 and DEL (127); other characters are inserted at the
        // cursor.
        if (!focused || chr < 32 || chr == 127) return false;
        text = text.substring(0, cursorPos) + chr + text.substring(cursorPos);
        cursorPos++;
        if (onTextChanged != null) onTextChanged.accept(text);
        return true;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!focused) return false;
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                // Backspace removes the character before the cursor and moves the cursor back one
                // place.
                if (cursorPos > 0) { text = text.substring(0, cursorPos - 1) + text.substring(cursorPos); cursorPos--; if (onTextChanged != null) onTextChanged.accept(text); }
                return true;
            }
            case GLFW.GLFW_KEY_DELETE -> {
                // Delete removes the character at the cursor and leaves the cursor where it is.
                if (cursorPos < text.length()) { text = text.substring(0, cursorPos) + text.substring(cursorPos + 1); if (onTextChanged != null) onTextChanged.accept(text); }
                return true;
            }
            case GLFW.GLFW_KEY_LEFT -> { if (cursorPos > 0) cursorPos--; return true; }
            case GLFW.GLFW_KEY_RIGHT -> { if (cursorPos < text.length()) cursorPos++; return true; }
            case GLFW.GLFW_KEY_HOME -> { cursorPos = 0; return true; }
            case GLFW.GLFW_KEY_END -> { cursorPos = text.length(); return true; }
        }
        // Other keys are not consumed, even while the field has focus.
        return false;
    }
}
