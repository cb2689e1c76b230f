/*
 * Edits a number between min and max through a 60-pixel text box next to a horizontal slider, and
 * also by scroll-wheel steps. value is the single source of truth. inputBuffer mirrors value as
 * one-decimal text and is rewritten after every change except typed keys, which go through
 * autoCommit and leave the buffer as typed. A click on the box or Enter starts typing, and Escape,
 * Enter or Tab commit the buffer. A click on the track starts dragging, which mouseDragged
 * continues and mouseReleased ends.
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.theme.Theme;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;

import org.lwjgl.glfw.GLFW;

/**
 * 浮点数滑条参数控件。
 * <p>该组件同时支持拖动滑轨、键盘输入和滚轮微调；{@link #getValue()}
 * 返回保留一位小数的浮点文本。</p>
 */
@Environment(EnvType.CLIENT)
public class FloatWidget extends AbstractParamWidget {

    /**
     * After the constructor, every assignment either passes through the min/max clamp or sets min
     * directly.
     */
    private double value;
    private double min, max;
    private String inputBuffer;
    private boolean typing;
    private boolean dragging;

    /**
     * 创建浮点数滑条控件，并用模板最小值、最大值和默认值初始化状态。
     *
     * @param paramDef 来自命令模板的参数定义，包含名称标签、最小值、最大值和默认值
     */
    public FloatWidget(ParamDef paramDef) {
        super(paramDef);
        this.height = 36;
        this.min = paramDef.getMin() != null ? paramDef.getMin().doubleValue() : 0.0;
        this.max = paramDef.getMax() != null ? paramDef.getMax().doubleValue() : 100.0;
        double init = 0.0;
        if (paramDef.getDefaultValue() != null) {
            // An unparsable default leaves 0.0, which is then clamped; for example, with min 5 it
            // becomes 5.
            try { init = Double.parseDouble(paramDef.getDefaultValue()); } catch (NumberFormatException ignored) {}
        }
        this.value = class_3532.method_15350(init, min, max);
        this.inputBuffer = String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * 读取当前浮点命令文本。
     *
     * @return 保留一位小数的命令文本；可选参数等于最小值时返回空字符串
     */
    @Override
    public String getValue() {
        // An optional parameter within 0.001 of its minimum is left out of the command, e.g. min 0
        // and value 0.0004 give "".
        if (paramDef.isOptional() && Math.abs(value - min) < 0.001) return "";
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * 解析命令文本，并钳制到当前最小值和最大值之间。
     *
     * @param v 要恢复的浮点命令文本；空文本恢复为最小值，其他非数字时忽略并保持当前值
     */
    @Override
    public void setValue(String v) {
        // The empty text that getValue gives for an optional minimum reads back as the minimum.
        if (v.isEmpty()) v = String.valueOf(min);
        // Non-numeric text is ignored and leaves both value and the buffer unchanged.
        try { value = class_3532.method_15350(Double.parseDouble(v), min, max); inputBuffer = String.format(Locale.ROOT, "%.1f", value); } catch (NumberFormatException ignored) {}
    }

    @Override
    public void render(class_332 ctx, class_327 tr, int mx, int my, float delta) {
        renderLabel(ctx, tr);
        int dw = 60;
        ctx.method_25294(x, y, x + dw, y + 20, typing ? Theme.BG_INPUT : Theme.BG_WIDGET);
        // While typing, the raw buffer is shown with a caret that blinks by the system clock,
        // visible for the first 530 ms of each second.
        String d = typing ? inputBuffer + (System.currentTimeMillis() % 1000 < 530 ? "|" : "") : getValue();
        ctx.method_51433(tr, d, x + 4, y + 6, Theme.TEXT_PRIMARY, false);
        // The track starts 6 pixels after the 60-pixel box and takes the remaining width;
        // mouseClicked and mouseDragged use the matching x + 66 and width - 66.
        int sx = x + dw + 6, sw = width - dw - 6;
        ctx.method_25294(sx, y + 8, sx + sw, y + 12, Theme.BG_WIDGET);
        // Math.max keeps the divisor positive when min equals max, which puts the knob at the left
        // end.
        float ratio = (float) ((value - min) / Math.max(0.001, max - min));
        // The knob is 10 wide and its centre runs from sx + 5 to sx + sw - 5, so it stays inside
        // the track; e.g. sw 140 and ratio 0.5 give kx = sx + 70.
        int kx = sx + (int)(ratio * (sw - 10)) + 5;
        ctx.method_25294(kx - 5, y + 4, kx + 5, y + 16, dragging ? Theme.PRIMARY_HOVER : Theme.PRIMARY);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Clicking away ends typing without commit; value already holds the last parseable text
        // through autoCommit.
        if (!isHovered(mx, my)) { focused = false; typing = false; return false; }
        focused = true;
        if (mx >= x && mx <= x + 60 && my >= y && my <= y + 20) {
            // Each click handler turns one of typing and dragging on and the other off.
            typing = true; dragging = false; inputBuffer = String.format(Locale.ROOT, "%.1f", value); return true;
        }
        int sx = x + 66, sw = width - 66;
        if (mx >= sx && mx <= sx + sw) {
            typing = false; dragging = true; updateFromMouse(mx, sx, sw); return true;
        }
        // Other clicks inside the widget, such as in the 6-pixel gap, are consumed without
        // changing mode.
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, double dx, double dy) {
        if (!dragging) return false;
        int sx = x + 66, sw = width - 66;
        updateFromMouse(mx, sx, sw);
        return true;
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        if (dragging) {
            dragging = false;
            return true;
        }
        return false;
    }

    private void updateFromMouse(double mx, int sx, int sw) {
        // The pointer offset becomes a fraction of the track, clamped to 0..1 at both ends.
        float ratio = class_3532.method_15363((float)((mx - sx) / sw), 0f, 1f);
        // The offset from min is rounded to tenths; e.g. min 0, max 100 and a fraction of 0.3333
        // give 33.3.
        value = min + Math.round(ratio * (max - min) * 10.0) / 10.0;
        value = class_3532.method_15350(value, min, max);
        inputBuffer = String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * 使用滚轮按模板步长微调浮点滑条，并将结果钳制在 min/max 范围内。
     *
     * @param mx 鼠标 X 坐标，仅参与悬停判断
     * @param my 鼠标 Y 坐标，仅参与悬停判断
     * @param horizontal 水平滚动量（未使用）
     * @param vertical 垂直滚动量，正负方向决定增加或减少
     * @return 鼠标位于控件上时返回 true，否则返回 false
     */
    @Override
    public boolean mouseScrolled(double mx, double my, double horizontal, double vertical) {
        if (!isHovered(mx, my)) return false;
        // Each scroll event moves by the template step or 0.5, using only the sign of vertical, so
        // a larger scroll amount still moves a single step; e.g. 99.8 scrolled up with max 100
        // stops at 100.
        double step = paramDef.getStep() != null ? paramDef.getStep().doubleValue() : 0.5;
        value = class_3532.method_15350(value + Math.signum(vertical) * step, min, max);
        inputBuffer = String.format(Locale.ROOT, "%.1f", value);
        return true;
    }

    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (typing && focused) {
            // Digits, minus and point are accepted in any order; text that does not parse, such as
            // "-" or "1.2.", leaves value unchanged until the buffer becomes valid.
            if ((chr >= '0' && chr <= '9') || chr == '-' || chr == '.') {
                inputBuffer += chr;
                autoCommit();
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (typing && focused) {
            switch (keyCode) {
                // Escape commits the buffer just like Enter and Tab rather than reverting it.
                case GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_TAB, GLFW.GLFW_KEY_KP_ENTER -> {
                    commit(); typing = false; return true;
                }
                case GLFW.GLFW_KEY_BACKSPACE -> {
                    // Deleting down to an empty buffer keeps the last value, because "" does not
                    // parse.
                    if (!inputBuffer.isEmpty()) { inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1); autoCommit(); }
                    return true;
                }
                // Delete is consumed with no effect; editing happens only at the end of the
                // buffer.
                case GLFW.GLFW_KEY_DELETE -> {
                    return true;
                }
                default -> {
                    return false;
                }
            }
        }
        // Enter while not typing starts typing with the current value as text.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            typing = true; inputBuffer = String.format(Locale.ROOT, "%.1f", value); return true;
        }
        return false;
    }

    private void autoCommit() {
        // Lets value follow each valid keystroke, so the slider moves during typing, while the
        // buffer stays exactly as typed.
        try { value = class_3532.method_15350(Double.parseDouble(inputBuffer), min, max); } catch (NumberFormatException ignored) {}
    }

    private void commit() {
        try {
            value = class_3532.method_15350(Double.parseDouble(inputBuffer), min, max);
        } catch (NumberFormatException e) {
            // Unlike autoCommit, an unparsable buffer at commit resets value to min, and the
            // buffer is then rewritten; e.g. "-" committed with min 0 becomes "0.0".
            value = min;
        }
        inputBuffer = String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Fixed at 36, the same height the constructor sets, since nothing expands below the widget.
     */
    @Override
    public int getActualHeight() { return 36; }
}
