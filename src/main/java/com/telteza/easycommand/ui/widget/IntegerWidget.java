/*
 * Edits an integer parameter through a text box on the left and a slider on the right, both
 * reading and writing the single value field. The constructor takes min and max from the ParamDef,
 * 0 and 100 when absent, and passes the parsed default through class_3532.method_15340 with them.
 * A click on the box starts typing, where keystrokes build inputBuffer and each one is reparsed
 * into value; a click or drag on the slider sets value from the mouse position, and the wheel
 * steps it. getValue and setValue translate value to and from command text, mapping an optional
 * minimum to empty text and the maximum to the max label.
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.theme.Theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class IntegerWidget extends AbstractParamWidget {
    private int value;
    private int min, max;
    /**
     * Text shown while typing; every path that changes value outside typing rewrites it, so the
     * next edit starts from the current number.
     */
    private String inputBuffer;
    /**
     * mouseClicked keeps typing and dragging apart: a click on the box sets typing and clears
     * dragging, and a slider click does the reverse.
     */
    private boolean typing;
    private boolean dragging;

    public IntegerWidget(ParamDef paramDef) {
        super(paramDef);
        this.height = 36;
        this.min = paramDef.getMin() != null ? paramDef.getMin().intValue() : 0;
        this.max = paramDef.getMax() != null ? paramDef.getMax().intValue() : 100;
        int def = 0;
        if (paramDef.getDefaultValue() != null) {
            // A default that is not a number leaves def at 0.
            try { def = Integer.parseInt(paramDef.getDefaultValue()); } catch (NumberFormatException ignored) {}
        }
        this.value = class_3532.method_15340(def, min, max);
        this.inputBuffer = String.valueOf(value);
    }

    @Override public String getValue() {
        if (paramDef.isOptional() && value == min) {
            return ""; // 最小值即留空
        }
        // When a max label exists the maximum is written as that label, and setValue maps the
        // label back to max.
        if (value == max && paramDef.getMaxLabel() != null) return paramDef.getMaxLabel();
        return String.valueOf(value);
    }
    @Override public void setValue(String v) {
        // The label is matched before parsing, because Integer.parseInt would reject it and leave
        // value unchanged.
        if (v.equals(paramDef.getMaxLabel())) v = String.valueOf(max);
        // The empty text that getValue gives for an optional minimum reads back as the minimum.
        if (v.isEmpty()) v = String.valueOf(min);
        // Text that still fails to parse is ignored, keeping the previous value and buffer.
        try { value = class_3532.method_15340(Integer.parseInt(v), min, max); inputBuffer = String.valueOf(value); }
        catch (NumberFormatException ignored) {}
    }

    @Override
    public void render(class_332 context, class_327 tr, int mouseX, int mouseY, float delta) {
        renderLabel(context, tr);

        int displayW = 60;
        context.method_25294(x, y, x + displayW, y + 20, typing ? Theme.BG_INPUT : Theme.BG_WIDGET);

        // While typing, a bar is appended during the first 530 ms of every 1000 ms of clock time,
        // so it blinks; otherwise getValue is shown, so an optional minimum appears blank and the
        // maximum as its label.
        String display = typing ? inputBuffer + (System.currentTimeMillis() % 1000 < 530 ? "|" : "") : getValue();
        context.method_51433(tr, display, x + 4, y + 6, Theme.TEXT_PRIMARY, false);

        // 滑块剩余的空间
        int sliderX = x + displayW + 6;
        // The 60-pixel box plus the 6-pixel gap puts the slider 66 pixels from x, the same
        // constant mouseClicked and mouseDragged use, so the two must change together.
        int sliderW = width - displayW - 6;

        int sliderY = y + 6;
        context.method_25294(sliderX, sliderY + 2, sliderX + sliderW, sliderY + 8, Theme.BG_WIDGET);
        // Math.max(1, …) keeps the division defined when min equals max, giving ratio 0.
        float ratio = (float)(value - min) / Math.max(1, (max - min));
        int knobR = 5;
        // The knob centre travels over sliderW minus one knob diameter: with sliderW 100, min 0,
        // max 100 and value 50, ratio 0.5 gives sliderX + 45 + 5 = sliderX + 50.
        int knobX = sliderX + (int)(ratio * (sliderW - knobR * 2)) + knobR;
        int knobColor = dragging ? Theme.PRIMARY_HOVER : Theme.PRIMARY;
        context.method_25294(knobX - knobR, sliderY, knobX + knobR, sliderY + 10, knobColor);    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A click outside ends focus and typing and returns false, so other widgets can take it.
        if (!isHovered(mouseX, mouseY)) { focused = false; typing = false; return false; }
        focused = true;
        int sliderX = x + 66, sliderW = width - 66;
        if (mouseX >= x && mouseX <= x + 60 && mouseY >= y && mouseY <= y + 20) {
            typing = true; dragging = false; return true;
        }
        if (mouseX >= sliderX && mouseX <= sliderX + sliderW) {
            typing = false; dragging = true; updateFromMouse(mouseX, sliderX, sliderW); return true;
        }
        // A click inside that hits neither the box nor the slider still takes focus and is
        // consumed.
        return true;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, double dx, double dy) {
        // Only a drag that began with a click on the slider moves the value.
        if (!dragging) return false;
        int sliderX = x + 66, sliderW = width - 66;
        updateFromMouse(mouseX, sliderX, sliderW);
        return true;
    }
    @Override public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (dragging) { dragging = false; return true; } return false;
    }

    private void updateFromMouse(double mouseX, int sliderX, int sliderW) {
        // The mouse offset over the full slider width becomes a fraction passed through
        // class_3532.method_15363 with 0 and 1, then scaled onto the range: min 0, max 10, sliderW
        // 100 and mouseX 34 past sliderX give 0.34, and 3.4 rounds to 3.
        float ratio = class_3532.method_15363((float)(mouseX - sliderX) / sliderW, 0, 1);
        value = min + Math.round(ratio * (max - min));
        value = class_3532.method_15340(value, min, max);
        inputBuffer = String.valueOf(value);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        if (!isHovered(mouseX, mouseY)) return false;
        // Each scroll event moves by the ParamDef step, 1 when unset; Math.signum ignores the
        // scroll amount, so vertical 2.0 with step 5 adds 5.
        int step = paramDef.getStep() != null ? paramDef.getStep().intValue() : 1;
        value = class_3532.method_15340(value + (int) Math.signum(vertical) * step, min, max);
        inputBuffer = String.valueOf(value);
        return true;
    }

    @Override public boolean charTyped(char chr, int modifiers) {
        // Only digits and minus are accepted, and each keystroke reparses the buffer, so a partial
        // entry such as "-" that does not parse leaves value as it was.
        if (typing && focused) { if (chr >= '0' && chr <= '9' || chr == '-') { inputBuffer += chr; autoCommit(); return true; } return false; } return false;
    }
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (typing && focused) {
            switch (keyCode) {
                case GLFW.GLFW_KEY_BACKSPACE: if (!inputBuffer.isEmpty()) { inputBuffer = inputBuffer.substring(0, inputBuffer.length()-1); autoCommit(); } return true;
                // Leaving typing runs commit, which, unlike autoCommit, sets value to min on
                // unparsable text and rewrites the buffer from value.
                case GLFW.GLFW_KEY_ENTER: case GLFW.GLFW_KEY_KP_ENTER: case GLFW.GLFW_KEY_ESCAPE: case GLFW.GLFW_KEY_TAB: commit(); typing = false; return true;
                // Delete is consumed without changing the buffer.
                case GLFW.GLFW_KEY_DELETE: return true;
                default: return false;
            }
        }
        // Enter outside typing mode starts it with the buffer reset to the current value; this
        // does not set focused, which charTyped also requires.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { typing = true; inputBuffer = String.valueOf(value); return true; }
        return false;
    }

    private void autoCommit() {
        try { value = class_3532.method_15340(Integer.parseInt(inputBuffer), min, max); } catch (NumberFormatException ignored) {}
    }
    private void commit() {
        try { value = class_3532.method_15340(Integer.parseInt(inputBuffer), min, max); } catch (NumberFormatException e) { value = min; }
        inputBuffer = String.valueOf(value);
    }
    /**
     * Fixed at 36, matching the height set in the constructor.
     */
    @Override public int getActualHeight() { return 36; }
}
