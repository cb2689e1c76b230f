/*
 * A parameter widget editing an "id:level" enchantment value. Collapsed, it shows the id and
 * level; a click opens a popup with a scrollable enchantment list and a level row containing a
 * slider track and -/+ buttons. Popup geometry is computed separately in renderPopup and
 * mouseClicked: the list is 120 high, the level row starts at y+126, the buttons sit at pw-50 and
 * pw-28, and the track runs from x+4 and is pw-60 wide. These values must change together. Picking
 * a list row closes the popup, while the level controls leave it open, and those controls keep the
 * level within 1 to 255.
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.component.ScrollableList;
import com.telteza.easycommand.ui.theme.Theme;
import com.telteza.easycommand.util.RegistryHelper;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** 附魔选择组件 (id:level) — level 用分离滑块 */
@Environment(EnvType.CLIENT)
public class EnchantmentWidget extends AbstractParamWidget {

    private String enchantmentId = "minecraft:sharpness";
    private int level = 1;
    private boolean expanded;
    private final ScrollableList<class_2960> enchList = new ScrollableList<>();
    private List<class_2960> allEnchants;

    public EnchantmentWidget(ParamDef pd) {
        super(pd);
        this.height = 20;
        // The default is read as setValue reads a value; without one, sharpness at level 1 stays.
        setValue(pd.getDefaultValue());
    }

    /**
     * 是否处于展开状态。
     */
    public boolean isExpanded() { return expanded; }
    /**
     * Joins with a colon, so the defaults give "minecraft:sharpness:1", which setValue splits back
     * apart.
     */
    @Override public String getValue() { return enchantmentId + ":" + level; }
    @Override public void setValue(String v) {
        if (v != null && v.contains(":")) {
            // 按最后一个冒号拆分 id 与等级
            // The lookahead splits at the last colon: "minecraft:sharpness:5" gives
            // "minecraft:sharpness" and "5". The limit keeps an empty level after a trailing colon.
            // A single colon with no number after it is the namespace's, as in "minecraft:fortune",
            // so the id is kept whole. A non-numeric level keeps the level but still replaces the id.
            String[] p = v.split(":(?=[^:]*$)", -1);
            // Traces: "minecraft:fortune" splits into "minecraft" and "fortune"; the first has no
            // colon and the second is not digits, so p becomes {v, ""}. "sharpness:3" keeps
            // "sharpness" and level 3.
            if (!p[0].contains(":") && !p[1].matches("\\d*")) p = new String[]{v, ""};
            enchantmentId = p[0];
            // The parse exception is swallowed, so an empty or non-numeric level, or one too large
            // for an int, keeps the previous level. No 1 to 255 clamp is applied on this path.
            try { level = Integer.parseInt(p[1]); } catch (NumberFormatException e) {}
        }
    }

    /**
     * 渲染组件的收起状态。
     * 一行显示附魔名 + 等级。
     */
    public void renderCollapsed(class_332 ctx, class_327 tr, int mx, int my) {
        renderLabel(ctx, tr);
        if (!expanded) {
            renderBackground(ctx, isHovered(mx, my) ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET);
            // Removes the 10-character "minecraft:" prefix for display only; getValue still
            // returns the full id.
            String d = enchantmentId; if (d.startsWith("minecraft:")) d = d.substring(10);
            ctx.method_51433(tr, "\u2728 " + d + " Lv." + level, x + 4, y + (height - 8) / 2, Theme.TEXT_PRIMARY, false);
            ctx.method_51433(tr, "\u25BC", x + width - 12, y + (height - 8) / 2, Theme.TEXT_SECONDARY, false);
        }
    }

    /**
     * 渲染组件的展开弹窗。
     * 包含附魔列表和独立的等级调整滑块。
     */
    public void renderPopup(class_332 ctx, class_327 tr, int mx, int my) {
        if (!expanded) return;
        int pw = Math.max(this.width, 200);
        int lh = 120;
        // The drawn popup is 170 high (120 for the list, 50 for the level row), while
        // getActualHeight reserves 180.
        int popH = lh + 50;
        ctx.method_25294(x, y, x + pw, y + popH, 0xF51A1A2E);
        ctx.method_25294(x, y, x + pw, y + 1, Theme.PRIMARY);
        ctx.method_25294(x, y + popH - 1, x + pw, y + popH, Theme.PRIMARY);

        // Registry ids are fetched on the first expanded render and set once; this list has no
        // filter.
        if (allEnchants == null) { allEnchants = RegistryHelper.getAllEnchantmentIds(); enchList.setItems(allEnchants); }
        enchList.setPosition(x + 2, y + 2, pw - 4, lh).setItemHeight(18)
            .setRenderer((ct, fnt, id, ix, iy, iw, hv, sel) -> {
                if (hv) ct.method_25294(ix, iy, ix + iw, iy + 18, Theme.PRIMARY);
                // A 3-pixel bar marks the row matching the current id, separate from the hover
                // highlight.
                if (id.toString().equals(enchantmentId)) ct.method_25294(ix, iy, ix + 3, iy + 18, Theme.PRIMARY_HOVER);
                String sid = id.toString(); if (sid.startsWith("minecraft:")) sid = sid.substring(10);
                ct.method_51433(fnt, sid, ix + 6, iy + 5, hv ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
            });
        enchList.render(ctx, tr, mx, my);

        // 等级滑块
        int ly = y + lh + 6;
        ctx.method_51433(tr, "等级: " + level + "  (拖到最右=255)", x + 4, ly + 6, Theme.TEXT_PRIMARY, false);
        int sx = x + 4, sw = pw - 60;
        ctx.method_25294(sx, ly + 22, sx + sw, ly + 26, Theme.BG_WIDGET);
        // The knob sits at level/255 of the track. With pw 200 the track is 140 wide, and level
        // 128 gives a ratio of about 0.502, placing the knob at sx+70.
        float ratio = (float) level / 255;
        int kx = sx + (int)(ratio * sw);
        ctx.method_25294(kx - 3, ly + 18, kx + 3, ly + 30, Theme.PRIMARY);

        // 加减按钮
        int bs = 18;
        int bx1 = x + pw - 50, bx2 = x + pw - 28;
        // Hover tests use the same inclusive bounds as the button hit tests in mouseClicked.
        boolean mh = mx >= bx1 && mx <= bx1 + bs && my >= ly && my <= ly + 18;
        boolean phv = mx >= bx2 && mx <= bx2 + bs && my >= ly && my <= ly + 18;
        ctx.method_25294(bx1, ly, bx1 + bs, ly + 18, mh ? Theme.PRIMARY : Theme.BG_WIDGET);
        ctx.method_51433(tr, "-", bx1 + 6, ly + 4, Theme.TEXT_PRIMARY, false);
        ctx.method_25294(bx2, ly, bx2 + bs, ly + 18, phv ? Theme.PRIMARY : Theme.BG_WIDGET);
        ctx.method_51433(tr, "+", bx2 + 6, ly + 4, Theme.TEXT_PRIMARY, false);
    }

    @Override
    public void render(class_332 ctx, class_327 tr, int mx, int my, float delta) {
        renderCollapsed(ctx, tr, mx, my);
        renderPopup(ctx, tr, mx, my);
    }

    /**
     * 处理鼠标点击。
     */
    @Override
    public boolean mouseClicked(double clickX, double clickY, int button) {
        if (expanded) {
            // List clicks are checked first; picking a row replaces only the id and keeps the
            // level.
            if (enchList.mouseClicked(clickX, clickY, button)) {
                class_2960 sel = enchList.getSelectedItem();
                if (sel != null) enchantmentId = sel.toString();
                expanded = false; return true;
            }
            int ly = y + 120 + 6;
            int pw = Math.max(this.width, 200);
            int bs = 18;
            int bx1 = x + pw - 50, bx2 = x + pw - 28;
            // Minus stops at 1 and plus stops at 255, so repeated clicks at either end change
            // nothing.
            if (clickX >= bx1 && clickX <= bx1 + bs && clickY >= ly && clickY <= ly + 18) { level = Math.max(1, level - 1); return true; }
            if (clickX >= bx2 && clickX <= bx2 + bs && clickY >= ly && clickY <= ly + 18) { level = Math.min(255, level + 1); return true; }

            int sx = x + 4, sw = pw - 60;
            // The hit band runs from ly+18 to ly+32, a little taller than the knob. Example: with
            // a 140-wide track, a click 70 pixels in gives 0.5 × 255 = 127.5, which rounds to 128.
            // The left end rounds to 0 and is lifted to 1.
            if (clickX >= sx && clickX <= sx + sw && clickY >= ly + 18 && clickY <= ly + 32) {
                float ratio = (float)(clickX - sx) / sw;
                level = Math.max(1, Math.min(255, Math.round(ratio * 255)));
                return true;
            }
            // Clicks outside the 170-high box close the popup; clicks inside that hit nothing are
            // still consumed.
            if (clickY < y || clickY > y + 170 || clickX < this.x || clickX > this.x + pw) {
                expanded = false; return true;
            }
            return true;
        }
        if (!isHovered(clickX, clickY)) { this.focused = false; return false; }
        this.focused = true;
        expanded = true; return true;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double h, double v) {
        // While expanded, wheel input is consumed wherever the mouse is, even though only the list
        // scrolls.
        if (expanded) { enchList.mouseScrolled(mx, my, h, v); return true; }
        return false;
    }

    /**
     * Same 180-pixel reservation as the block browser, 10 more than the popup draws.
     */
    @Override public int getActualHeight() { return expanded ? 180 : this.height; }
}
