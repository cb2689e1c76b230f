/*
 * Edits three coordinate texts, X, Y and Z, each starting as "~", which getValue joins with single
 * spaces. The constructor and setValue split text on single spaces and take the first three parts,
 * ignoring text with fewer. A click on one of the three boxes sets focusedAxis, which charTyped
 * and keyPressed then use to choose the buffer they edit, and Tab moves it to the next axis.
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.theme.Theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class PositionWidget extends AbstractParamWidget {
    private String xBuf = "~"; private String yBuf = "~"; private String zBuf = "~";
    /**
     * Holds "x", "y", "z" or null; while null, typed characters and keys are refused.
     */
    private String focusedAxis;

    public PositionWidget(ParamDef paramDef) {
        super(paramDef); this.height = 44;
        if (paramDef.getDefaultValue() != null) {
            // "10 64 -5" gives xBuf 10, yBuf 64 and zBuf -5; "10 64" keeps all three at "~", and
            // parts past the third are dropped.
            String[] p = paramDef.getDefaultValue().split(" ");
            if (p.length >= 3) { xBuf = p[0]; yBuf = p[1]; zBuf = p[2]; }
        }
    }
    @Override public String getValue() { return xBuf + " " + yBuf + " " + zBuf; }

    @Override public void setValue(String v) {
        if (v != null) { String[] p = v.split(" "); if (p.length >= 3) { xBuf = p[0]; yBuf = p[1]; zBuf = p[2]; } }
    }

    @Override
    public void render(class_332 context, class_327 tr, int mouseX, int mouseY, float delta) {
        renderLabel(context, tr);
        // Boxes are (width - 20) / 3 wide with 6-pixel gaps, the layout mouseClicked also tests:
        // width 200 gives 60-wide boxes starting at x, x + 66 and x + 132.
        int fw = (width - 20) / 3; String[] labels = {"X", "Y", "Z"}; String[] bufs = {xBuf, yBuf, zBuf}; String[] axes = {"x", "y", "z"};
        for (int i = 0; i < 3; i++) {
            int fx = x + i * (fw + 6), fy = y; boolean ff = axes[i].equals(focusedAxis);
            context.method_25294(fx, fy, fx + fw, fy + 20, ff ? Theme.BG_INPUT : Theme.BG_WIDGET);
            if (ff) { context.method_25294(fx, fy, fx + fw, fy + 1, Theme.PRIMARY); context.method_25294(fx, fy + 19, fx + fw, fy + 20, Theme.PRIMARY); }
            context.method_51433(tr, labels[i], fx + 4, fy - 8, Theme.TEXT_MUTED, false);
            context.method_51433(tr, bufs[i], fx + 4, fy + 6, Theme.TEXT_PRIMARY, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A click outside drops focus and the axis and returns false, so other widgets can take
        // it.
        if (!isHovered(mouseX, mouseY)) { focused = false; focusedAxis = null; return false; }
        focused = true; int fw = (width - 20) / 3;
        for (int i = 0; i < 3; i++) {
            int fx = x + i * (fw + 6);
            if (mouseX >= fx && mouseX <= fx + fw && mouseY >= y && mouseY <= y + 20) { focusedAxis = (new String[]{"x", "y", "z"})[i]; return true; }
        }
        // A click inside but between boxes keeps the previous axis.
        return true;
    }

    @Override public boolean charTyped(char chr, int modifiers) {
        if (focusedAxis == null || chr < 32 || chr == 127) return false;
        // Only digits, minus, dot and tilde are accepted, enough for relative forms such as
        // "~-2.5".
        if (!Character.isDigit(chr) && chr != '-' && chr != '.' && chr != '~') return false;
        if (focusedAxis.equals("x")) xBuf += chr; else if (focusedAxis.equals("y")) yBuf += chr; else zBuf += chr;
        return true;
    }

    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (focusedAxis == null) return false;
        // The edited entry of bufs is a new string, so all three fields are written back from the
        // array.
        String[] bufs = {xBuf, yBuf, zBuf}; int idx = focusedAxis.equals("x") ? 0 : focusedAxis.equals("y") ? 1 : 2;
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !bufs[idx].isEmpty()) { bufs[idx] = bufs[idx].substring(0, bufs[idx].length() - 1); xBuf = bufs[0]; yBuf = bufs[1]; zBuf = bufs[2]; return true; }
        // Tab cycles x to y to z and back to x.
        if (keyCode == GLFW.GLFW_KEY_TAB) { focusedAxis = focusedAxis.equals("x") ? "y" : focusedAxis.equals("y") ? "z" : "x"; return true; }
        return false;
    }
}
