/*
 * Shows the configured openEditorKey from EasyCommandClient's config and a muted note, with a back
 * button in the top-left corner. method_25394 only draws, and method_25402 handles just the back
 * button and passes other clicks to the superclass.
 */
package com.telteza.easycommand.ui.screen;

import com.telteza.easycommand.EasyCommandClient;
import com.telteza.easycommand.ui.theme.Theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * 设置页面
 */
@Environment(EnvType.CLIENT)
public class SettingsScreen extends class_437 {

    public SettingsScreen(class_2561 title) { super(title); }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, Theme.BG_MAIN);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, Theme.TEXT_PRIMARY);

        // Read from the config each frame, so the line reflects the current value.
        ctx.method_51433(this.field_22793, "打开编辑器快捷键: " +
                EasyCommandClient.getConfig().openEditorKey,
                10, 40, Theme.TEXT_PRIMARY, false);
        ctx.method_51433(this.field_22793, "(完整设置在后续版本开放)", 10, 62, Theme.TEXT_MUTED, false);

        // 返回按钮
        boolean bh = mx >= 10 && mx <= 60 && my >= 6 && my <= 26;
        // Drawn over 10..60 by 6..26, matching the rectangle tested in method_25402.
        ctx.method_25294(10, 6, 60, 26, bh ? Theme.PRIMARY : Theme.BG_WIDGET);
        ctx.method_51433(this.field_22793, "← 返回", 14, 12, Theme.TEXT_PRIMARY, false);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean wasHandled) {
        // Inclusive edges, so a click exactly on the border also closes the screen.
        if (isInRect(click.comp_4798(), click.comp_4799(), 10, 6, 50, 20)) {
            this.method_25419(); return true;
        }
        return super.method_25402(click, wasHandled);
    }

    private boolean isInRect(double mx, double my, int rx, int ry, int rw, int rh) {
        return mx >= rx && mx <= rx + rw && my >= ry && my <= ry + rh;
    }

    @Override
    public void method_25419() { super.method_25419(); }
}
