/*
 * Edits a free-text parameter as a single line, keeping value and a cursor index that every edit
 * updates so it stays between 0 and the text length. Focus is set elsewhere; charTyped and
 * keyPressed do nothing until it is true, and render reads the same fields to place the caret.
 * Insertion, deletion, cursor keys and Ctrl+V paste all work at cursorPos.
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.theme.Theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * String parameter widget — single-line text field with a blinking caret,
 * a highlighted border while focused and the parameter description as placeholder.
 */
@Environment(EnvType.CLIENT)
public class StringWidget extends AbstractParamWidget {

    private String value = "";
    /**
     * Index into value from 0 to value.length(), marking where typing and paste insert.
     */
    private int cursorPos = 0;

    public StringWidget(ParamDef paramDef) {
        super(paramDef);
        this.height = 20;
        if (paramDef.getDefaultValue() != null) {
            this.value = paramDef.getDefaultValue();
            // The cursor starts after the default text so that typing appends to it.
            this.cursorPos = value.length();
        }
    }

    @Override
    public String getValue() { return value; }

    @Override
    public void setValue(String value) {
        this.value = value != null ? value : "";
        this.cursorPos = this.value.length();
    }

    @Override
    public void render(class_332 context, class_327 tr, int mouseX, int mouseY, float delta) {
        // ── Label ──
        renderLabel(context, tr);

        // ── Background ──
        int bg = focused ? Theme.BG_INPUT : Theme.BG_WIDGET;
        renderBackground(context, bg);

        // ── Border ──
        if (focused) {
            // Highlight border
            context.method_25294(x, y, x + width, y + 1, Theme.PRIMARY);
            context.method_25294(x, y + height - 1, x + width, y + height, Theme.PRIMARY);
            context.method_25294(x, y, x + 1, y + height, Theme.PRIMARY);
            context.method_25294(x + width - 1, y, x + width, y + height, Theme.PRIMARY);
        }

        // ── Text content ──
        // Blinking cursor when focused
        if (focused && (System.currentTimeMillis() % 1000) < 530) {
            // The caret shows for 530 ms of every second, and its x is the pixel width of the text
            // before the cursor, so for abc with cursor 2 it sits just after b.
            int caretX = x + 4 + tr.method_1727(value.substring(0, cursorPos));
            context.method_25294(caretX, y + 3, caretX + 1, y + height - 3, 0xFFFFFFFF);
        }

        // Placeholder
        String placeholder = paramDef.getDescription() != null ? paramDef.getDescription() : "";
        // The description appears only when the field is empty and unfocused; a focused empty
        // field draws an empty string, so only the caret shows.
        context.method_51433(tr,
                value.isEmpty() && !focused ? placeholder : value,
                x + 4, y + (height - 8) / 2,
                value.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (focused && chr >= 32 && chr != 127) {
            // Inserts at the cursor: ab with cursor 1 and x typed becomes axb with cursor 2.
            value = value.substring(0, cursorPos) + chr + value.substring(cursorPos);
            cursorPos++;
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!focused) return false;

        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE:
                if (cursorPos > 0) {
                    // Removes the character before the cursor; at position 0 nothing changes, but
                    // the key is still consumed.
                    value = value.substring(0, cursorPos - 1) + value.substring(cursorPos);
                    cursorPos--;
                }
                return true;
            case GLFW.GLFW_KEY_DELETE:
                if (cursorPos < value.length()) {
                    // Removes the character after the cursor and leaves the cursor where it is.
                    value = value.substring(0, cursorPos) + value.substring(cursorPos + 1);
                }
                return true;
            case GLFW.GLFW_KEY_LEFT:
                if (cursorPos > 0) cursorPos--;
                return true;
            case GLFW.GLFW_KEY_RIGHT:
                if (cursorPos < value.length()) cursorPos++;
                return true;
            case GLFW.GLFW_KEY_HOME:
                cursorPos = 0;
                return true;
            case GLFW.GLFW_KEY_END:
                cursorPos = value.length();
                return true;
            case GLFW.GLFW_KEY_V: // paste
                // Pastes only while Control is held. V is consumed either way.
                if ((modifiers & GLFW.GLFW_MOD_CONTROL) != 0) {
                    String clip = class_310.method_1551().field_1774.method_1460();
                    if (clip != null) {
                        value = value.substring(0, cursorPos) + clip + value.substring(cursorPos);
                        // The cursor moves past the pasted text so further typing continues after
                        // it.
                        cursorPos += clip.length();
                    }
                }
                return true;
        }
        // Other keys return false so the caller can handle them.
        return false;
    }
}
