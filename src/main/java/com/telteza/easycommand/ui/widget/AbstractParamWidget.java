package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.theme.Theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Base of every parameter widget: its box, its label in the 14 px gap above it, and input
 * handlers that ignore the event unless a widget overrides them. A click still moves the focus
 * into or out of the box, which is how text fields start taking keys.
 */
@Environment(EnvType.CLIENT)
public abstract class AbstractParamWidget {
    protected final ParamDef paramDef;
    protected int x, y, width, height;
    protected boolean focused;

    protected AbstractParamWidget(ParamDef paramDef) { this.paramDef = paramDef; }

    public void setPosition(int x, int y, int width) { this.x = x; this.y = y; this.width = width; }

    public ParamDef getParamDef() { return paramDef; }

    public int getActualHeight() { return height; }

    public abstract String getValue();

    public abstract void setValue(String value);

    public abstract void render(class_332 context, class_327 tr, int mouseX, int mouseY, float delta);

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        focused = isHovered(mouseX, mouseY);
        return false;
    }
    public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }
    public boolean mouseDragged(double mouseX, double mouseY, double dx, double dy) { return false; }
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) { return false; }
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
    public boolean charTyped(char chr, int modifiers) { return false; }

    protected void renderLabel(class_332 context, class_327 tr) {
        context.method_51433(tr, paramDef.getLabel(), x, y - 10, Theme.TEXT_SECONDARY, false);
    }

    protected void renderBackground(class_332 context, int color) {
        context.method_25294(x, y, x + width, y + height, color);
    }

    protected boolean isHovered(double mouseX, double mouseY) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }
}
