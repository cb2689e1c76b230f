/*
 * Shows command history in a scrolling list in which each row shows its command, trimmed to fit,
 * and a timestamp; clicking a row runs that command again and sends a feedback message. A back
 * button closes the screen, and a bottom-right button clears the history and reloads the list. The
 * list is rebuilt on each layout, and its items are reloaded only at layout and after clearing.
 */
package com.telteza.easycommand.ui.screen;

import com.telteza.easycommand.EasyCommandClient;
import com.telteza.easycommand.command.CommandExecutor;
import com.telteza.easycommand.history.HistoryEntry;
import com.telteza.easycommand.ui.component.ScrollableList;
import com.telteza.easycommand.ui.theme.Theme;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class HistoryScreen extends class_437 {
    /**
     * Created anew on each layout; the click and scroll handlers rely on it having been built.
     */
    private ScrollableList<HistoryEntry> histList;

    public HistoryScreen(class_2561 title) {
        super(title);
    }

    @Override
    protected void method_25426() {
        // The list fills the width minus 10 px margins from y 30 and ends 40 px above the bottom,
        // leaving room for the clear button.
        histList = new ScrollableList<HistoryEntry>()
                .setPosition(10, 30, this.field_22789 - 20, this.field_22790 - 70)
                .setItemHeight(24)
                .setRenderer((ctx, font, e, x, y, w, hv, sel) -> {
                    ctx.method_25294(x, y, x + w, y + 22, hv ? Theme.PRIMARY : Theme.BG_WIDGET);
                    String cmd = e.getCommand();
                    // Commands wider than the row minus 100 px reserved for the time are cut one
                    // character at a time until the text plus an ellipsis fits, always keeping at
                    // least one character.
                    if (font.method_1727(cmd) > w - 100) {
                        while (font.method_1727(cmd + "...") > w - 100 && cmd.length() > 1) cmd = cmd.substring(0, cmd.length() - 1);
                        cmd += "...";
                    }
                    ctx.method_51433(font, cmd, x + 6, y + 7, hv ? Theme.TEXT_PRIMARY : Theme.TEXT_ACCENT, false);
                    // The time is right-aligned against a sample string's width, so every row's
                    // time column lines up.
                    ctx.method_51433(font, new SimpleDateFormat("MM-dd HH:mm").format(new Date(e.getTimestamp())),
                            x + w - font.method_1727("00-00 00:00") - 6, y + 7, Theme.TEXT_MUTED, false);
                })
                .setOnClick(e -> {
                    if (e != null) {
                        CommandExecutor.execute(e.getCommand());
                        CommandExecutor.sendFeedback("\u5df2\u6267\u884c: " + e.getCommand());
                    }
                });
        refresh();
    }

    /**
     * Called again after clearing so that the list shows the emptied history.
     */
    private void refresh() {
        histList.setItems(EasyCommandClient.getHistoryManager().getAll());
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, Theme.BG_MAIN);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, Theme.TEXT_PRIMARY);
        if (EasyCommandClient.getHistoryManager().getAll().isEmpty()) {
            ctx.method_27534(this.field_22793, class_2561.method_43471("easycommand.screen.history.empty"), this.field_22789 / 2, this.field_22790 / 2, Theme.TEXT_MUTED);
        }
        histList.render(ctx, this.field_22793, mx, my);
        // The back button's hover area matches its click test: 10 to 60 across and 6 to 26 down.
        boolean bh = mx >= 10 && mx <= 60 && my >= 6 && my <= 26;
        ctx.method_25294(10, 6, 60, 26, bh ? Theme.PRIMARY : Theme.BG_WIDGET);
        ctx.method_51433(this.field_22793, "\u2190 \u8fd4\u56de", 14, 12, Theme.TEXT_PRIMARY, false);
        int cx = this.field_22789 - 70, cy = this.field_22790 - 30;
        boolean ch = mx >= cx && mx <= cx + 60 && my >= cy && my <= cy + 20;
        ctx.method_25294(cx, cy, cx + 60, cy + 20, ch ? Theme.ERROR : Theme.BG_WIDGET);
        ctx.method_51433(this.field_22793, "\u6e05\u7a7a\u5168\u90e8", cx + 4, cy + 6, Theme.TEXT_PRIMARY, false);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean wasHandled) {
        // The back button is checked first, then the list, then the clear button. The list ends at
        // height minus 40 and the clear button starts at height minus 30, so the two never
        // overlap.
        if (isInRect(click.comp_4798(), click.comp_4799(), 10, 6, 50, 20)) { method_25419(); return true; }
        if (histList.mouseClicked(click.comp_4798(), click.comp_4799(), click.method_74245())) return true;
        if (isInRect(click.comp_4798(), click.comp_4799(), this.field_22789 - 70, this.field_22790 - 30, 60, 20)) {
            // The whole history is removed in one click, with no confirmation step.
            EasyCommandClient.getHistoryManager().clear();
            refresh();
            return true;
        }
        return super.method_25402(click, wasHandled);
    }

    @Override public boolean method_25401(double mx, double my, double h, double v) {
        // The list handles the wheel first; the superclass sees it only when the list declines.
        return histList.mouseScrolled(mx, my, h, v) || super.method_25401(mx, my, h, v);
    }
    @Override public boolean method_25404(class_11908 input) { return super.method_25404(input); }
    private boolean isInRect(double mx, double my, int rx, int ry, int rw, int rh) { return mx >= rx && mx <= rx + rw && my >= ry && my <= ry + rh; }
    @Override public void method_25419() { super.method_25419(); }
}
