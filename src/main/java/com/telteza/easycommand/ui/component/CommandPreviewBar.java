/*
 * Draws the command in a strip bordered above and below, shortening it with "..." until it fits
 * the width. setPosition sets the origin and width, while height stays 24 unless the public field
 * is changed. setCommand turns null into an empty string, which render and mouseClicked rely on
 * when they call isEmpty.
 */
package com.telteza.easycommand.ui.component;

import com.telteza.easycommand.ui.theme.Theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * 命令预览栏
 * 显示当前构建的命令文本，点击可复制
 */
@Environment(EnvType.CLIENT)
public class CommandPreviewBar {

    public int x, y, width, height = 24;
    public String command = "";

    public CommandPreviewBar setPosition(int x, int y, int w) {
        this.x = x; this.y = y; this.width = w;
        return this;
    }

    public void setCommand(String c) { this.command = c != null ? c : ""; }
    public String getCommand() { return command; }

    public void render(class_332 context, class_327 tr, int mouseX, int mouseY) {
        context.method_25294(x, y, x + width, y + height, 0xEE0D0D1A);
        context.method_25294(x, y, x + width, y + 1, Theme.PRIMARY);  // 顶部边线
        context.method_25294(x, y + height - 1, x + width, y + height, Theme.PRIMARY); // 底部边线

        // 命令文本
        String d = command.isEmpty() ? "/command ..." : command;
        // 6 pixels of padding on each side; a width of 100 leaves 88 pixels for text.
        int maxW = width - 12;
        if (tr.method_1727(d) > maxW) {
            // Drops one character at a time until the text plus "..." fits; the length check keeps
            // at least one character, so a very narrow bar can still overflow.
            while (tr.method_1727(d + "...") > maxW && d.length() > 1) {
                d = d.substring(0, d.length() - 1);
            }
            d = d + "...";
        }
        // The colour depends on command rather than d, so the placeholder text is drawn muted.
        context.method_51433(tr, d, x + 6, y + (height - 8) / 2, command.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_ACCENT, false);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height) {
            // With no command, a click inside the bar is not consumed and returns false.
            if (!command.isEmpty()) {
                // 点击时将命令复制到剪贴板
                class_310.method_1551().field_1774.method_1455(command);
                return true;
            }
        }
        return false;
    }
}
