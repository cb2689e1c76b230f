/*
 * Shows the presets from the preset manager as a scrollable list whose rows each carry a delete
 * box. Clicking a row reopens EditorScreen for the preset's command with its stored parameter
 * values. refreshList builds a new ScrollableList and reloads its items, and both method_25426 and
 * a deletion call it. method_25402 tests the back button, then each row's delete box rebuilt from
 * the renderer's constants, and only then lets the list handle the click, so a delete does not
 * also open the editor.
 */
package com.telteza.easycommand.ui.screen;

import com.telteza.easycommand.EasyCommandClient;
import com.telteza.easycommand.preset.PresetData;
import com.telteza.easycommand.schema.CommandSchema;
import com.telteza.easycommand.ui.component.ScrollableList;
import com.telteza.easycommand.ui.theme.Theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class PresetsScreen extends class_437 {

    /**
     * Replaced by a new instance on every refreshList.
     */
    private ScrollableList<PresetData> preList;

    public PresetsScreen(class_2561 title) { super(title); }

    @Override
    protected void method_25426() {
        this.refreshList();
    }

    private void refreshList() {
        // Geometry here (x 10, y 30, item height 30, width field_22789 - 20) is repeated by hand
        // in the delete hit test in method_25402; change both together.
        this.preList = new ScrollableList<PresetData>()
                .setPosition(10, 30, this.field_22789 - 20, this.field_22790 - 40)
                .setItemHeight(30)
                .setRenderer((ctx, tr, p, x, y, w, hv, sel) -> {
                    // The row fills 28 of its 30 pixels, and its delete box turns to the error
                    // colour whenever the row is hovered.
                    ctx.method_25294(x, y, x + w, y + 28, hv ? Theme.PRIMARY : Theme.BG_WIDGET);
                    ctx.method_51433(tr, p.getName(), x + 6, y + 3, Theme.TEXT_PRIMARY, false);
                    ctx.method_51433(tr, "/" + p.getCommandName(), x + 6, y + 16, Theme.TEXT_MUTED, false);
                    // The delete box is 38 wide starting 44 from the right edge, leaving a 6-pixel
                    // gap.
                    int dx = x + w - 44, dy = y + 6;
                    ctx.method_25294(dx, dy, dx + 38, dy + 16, hv ? Theme.ERROR : Theme.BG_WIDGET_HOVER);
                    int tw = tr.method_1727("删除");
                    ctx.method_51433(tr, "删除", dx + (38 - tw) / 2, dy + 3, Theme.TEXT_PRIMARY, false);
                })
                .setOnClick(p -> {
                    if (p == null) return;
                    // Looks the schema up by the stored command name; if none is found, the click
                    // does nothing.
                    CommandSchema s = EasyCommandClient.getSchemaLoader().get(p.getCommandName());
                    if (s != null) {
                        class_310.method_1551().method_1507(
                                new EditorScreen(
                                        class_2561.method_43469("easycommand.screen.editor.title", s.getName()),
                                        s,
                                        p.getParamValues()
                                )
                        );
                    }
                });
        // Items come straight from getAll, so list positions match preset indices.
        this.preList.setItems(EasyCommandClient.getPresetManager().getAll());
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, Theme.BG_MAIN);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, Theme.TEXT_PRIMARY);

        // The empty-state message is drawn under the list, which still renders.
        if (EasyCommandClient.getPresetManager().getAll().isEmpty()) {
            ctx.method_27534(this.field_22793, class_2561.method_43471("easycommand.screen.presets.empty"),
                    this.field_22789 / 2, this.field_22790 / 2, Theme.TEXT_MUTED);
        }

        this.preList.render(ctx, this.field_22793, mx, my);

        // 返回按钮
        boolean bh = mx >= 10 && mx <= 60 && my >= 6 && my <= 26;
        // Drawn over 10..60 by 6..26, the same area tested by isInRect(10, 6, 50, 20) in
        // method_25402.
        ctx.method_25294(10, 6, 60, 26, bh ? Theme.PRIMARY : Theme.BG_WIDGET);
        ctx.method_51433(this.field_22793, "← 返回", 14, 12, Theme.TEXT_PRIMARY, false);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean wasHandled) {
        // The back button is tested before any row, so it wins where areas overlap.
        if (isInRect(click.comp_4798(), click.comp_4799(), 10, 6, 50, 20)) {
            this.method_25419(); return true;
        }
        double cx = click.comp_4798();
        double cy = click.comp_4799();
        // 删除预设
        for (int i = 0; i < EasyCommandClient.getPresetManager().getAll().size(); i++) {
            // Row i's delete box top is 30 + i * 30 + 6, less the list's scroll; for example, i = 2
            // unscrolled gives 96. delX equals x + w - 44 from the renderer (10 + width - 20 - 44).
            int iy = 30 + i * 30 - (int) this.preList.getScrollAmount() + 6;
            // Computed per row even though it is the same for every row.
            int delX = this.field_22789 - 10 - 44;
            if (isInRect(cx, cy, delX, iy, 38, 16)) {
                // Index i is the preset's position in getAll, the sequence given to setItems, so
                // this deletes the row drawn at that position.
                EasyCommandClient.getPresetManager().remove(i);
                // Rebuilds the list so the removed row disappears, and returns so the list does
                // not also act on this click.
                this.refreshList();
                return true;
            }
        }
        // Reached only when no delete box was hit.
        if (this.preList.mouseClicked(cx, cy, click.method_74245())) return true;
        return super.method_25402(click, wasHandled);
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        return this.preList.mouseScrolled(mx, my, h, v) || super.method_25401(mx, my, h, v);
    }

    private boolean isInRect(double mx, double my, int rx, int ry, int rw, int rh) {
        return mx >= rx && mx <= rx + rw && my >= ry && my <= ry + rh;
    }

    @Override
    public void method_25419() { super.method_25419(); }
}
