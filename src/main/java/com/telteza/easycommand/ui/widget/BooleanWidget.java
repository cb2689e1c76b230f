/*
 * A parameter widget for a true/false value, drawn as a 30×16 toggle with an ON or OFF label; any
 * click on it flips the value, and getValue returns "true" or "false".
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.theme.Theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class BooleanWidget extends AbstractParamWidget {

    private boolean value;

    public BooleanWidget(ParamDef paramDef) {
        super(paramDef);
        this.height = 20;
        if (paramDef.getDefaultValue() != null) {
            // parseBoolean yields true only for "true", ignoring case; any other text gives false,
            // as does a missing default.
            this.value = Boolean.parseBoolean(paramDef.getDefaultValue());
        }
    }

    @Override
    public String getValue() { return String.valueOf(value); }

    @Override
    public void setValue(String v) { this.value = Boolean.parseBoolean(v); }

    /**
     * 渲染组件的当前状态。
     * 绘制标签及布尔值切换开关。
     */
    @Override
    public void render(class_332 context, class_327 tr, int mouseX, int mouseY, float delta) {
        renderLabel(context, tr);

        // 渲染切换开关
        int tw = 30, th = 16;
        // The 16-high toggle sits 2 pixels below the top of the 20-high widget. Its 10-wide knob
        // is drawn at tx+2 when off, or tx+18 (30-12) when on.
        int tx = x, ty = y + 2;

        // 背景
        context.method_25294(tx, ty, tx + tw, ty + th,
                value ? Theme.SUCCESS : Theme.BG_WIDGET);
        // 滑块
        context.method_25294(value ? tx + tw - 12 : tx + 2, ty + 2,
                    (value ? tx + tw - 12 : tx + 2) + 10, ty + th - 2, 0xFFFFFFFF);
        context.method_51433(tr, value ? "ON" : "OFF", tx + tw + 8, y + (height - 8) / 2,
                value ? Theme.SUCCESS : Theme.TEXT_MUTED, false);
    }

    /**
     * 处理鼠标点击。
     * 点击时切换布尔值。
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any mouse button toggles, since button is not checked; a click outside only drops focus
        // and is not consumed.
        if (!isHovered(mouseX, mouseY)) { this.focused = false; return false; }
        this.focused = true;
        value = !value;
        return true;
    }
}
