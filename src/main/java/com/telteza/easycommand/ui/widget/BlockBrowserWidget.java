/*
 * A parameter widget for choosing a block id. Collapsed, it shows the id on one row. A click opens
 * a 180-high popup at the widget's own position that lists block ids from RegistryHelper, narrowed
 * by a case-insensitive substring typed while browsing. The flags browsing and filter are shared
 * by rendering, the input handlers and getActualHeight. Picking a row, clicking outside the popup
 * or pressing Escape closes it and clears the filter. The list gets its position only in
 * renderPopup, so click and scroll hit tests use the layout from the last render.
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

import org.lwjgl.glfw.GLFW;

/** 方块浏览器组件 */
@Environment(EnvType.CLIENT)
public class BlockBrowserWidget extends AbstractParamWidget {

    /**
     * Used when the ParamDef has no default and when setValue receives null.
     */
    private String value = "minecraft:stone";
    private boolean browsing;
    private String filter = "";
    private final ScrollableList<class_2960> blockList = new ScrollableList<>();
    /**
     * Loaded on the first open and then kept; refreshList always filters from this full list.
     */
    private List<class_2960> allBlocks;

    public BlockBrowserWidget(ParamDef pd) {
        super(pd);
        this.height = 20;
        if (pd.getDefaultValue() != null) value = pd.getDefaultValue();
    }

    /**
     * 是否处于浏览状态。
     */
    public boolean isExpanded() { return browsing; }

    @Override public String getValue() { return value; }
    @Override public void setValue(String v) { value = v != null ? v : "minecraft:stone"; }

    /**
     * 渲染组件的收起状态。
     * 一行显示方块名 + ▼ 箭头，点击进入浏览。
     */
    public void renderCollapsed(class_332 ctx, class_327 tr, int mx, int my) {
        renderLabel(ctx, tr);
        if (!browsing) {
            renderBackground(ctx, isHovered(mx, my) ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET);
            // "minecraft:" is 10 characters, so "minecraft:stone" shows as "stone"; ids in other
            // namespaces are shown whole.
            String d = value; if (d.startsWith("minecraft:")) d = d.substring(10);
            ctx.method_51433(tr, "\uD83E\uDDF1 " + d, x + 4, y + (height - 8) / 2, Theme.TEXT_PRIMARY, false);
            ctx.method_51433(tr, "\u25BC", x + width - 12, y + (height - 8) / 2, Theme.TEXT_SECONDARY, false);
        }
    }

    /**
     * 渲染组件的展开弹窗。
     * 带滚动的方块浏览器，支持输入筛选。
     */
    public void renderPopup(class_332 ctx, class_327 tr, int mx, int my) {
        if (!browsing) return;

        // The popup is at least 200 wide even on a narrower widget. mouseClicked repeats this
        // width and the 180 height for its outside-click test, so the two must change together.
        int pw = Math.max(this.width, 200);
        int ph = 180;

        // 背景
        ctx.method_25294(x, y, x + pw, y + ph, 0xF51A1A2E);
        ctx.method_25294(x, y, x + pw, y + 1, Theme.PRIMARY);
        ctx.method_25294(x, y + ph - 1, x + pw, y + ph, Theme.PRIMARY);
        ctx.method_25294(x, y, x + 1, y + ph, Theme.PRIMARY);
        ctx.method_25294(x + pw - 1, y, x + pw, y + ph, Theme.PRIMARY);

        // 筛选输入框
        ctx.method_25294(x + 2, y + 2, x + pw - 2, y + 22, Theme.BG_INPUT);
        // The placeholder appears only while the filter is empty, drawn in the muted colour so it
        // reads apart from typed text.
        String d = filter.isEmpty() ? "搜索方块..." : filter;
        ctx.method_51433(tr, d, x + 6, y + 7, filter.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);

        // 滚动列表
        blockList.setPosition(x + 2, y + 26, pw - 4, ph - 30)
            .setItemHeight(18)
            .setRenderer((ct, fnt, id, ix, iy, iw, hv, sel) -> {
                // The highlight spans the full 18-pixel row, matching setItemHeight.
                if (hv) ct.method_25294(ix, iy, ix + iw, iy + 18, Theme.PRIMARY);
                String sid = id.toString();
                if (sid.startsWith("minecraft:")) sid = sid.substring(10);
                ct.method_51433(fnt, sid, ix + 4, iy + 5, hv ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
            });
        blockList.render(ctx, tr, mx, my);
    }

    @Override
    public void render(class_332 ctx, class_327 tr, int mx, int my, float delta) {
        renderCollapsed(ctx, tr, mx, my);
        renderPopup(ctx, tr, mx, my);
    }

    /**
     * 鼠标点击：收起状态进入浏览，浏览状态处理列表项或关闭弹窗。
     */
    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (browsing) {
            // When the list consumes the click, the selection is read after it; a null selection
            // leaves value unchanged, but the popup still closes.
            if (blockList.mouseClicked(mx, my, button)) {
                class_2960 sel = blockList.getSelectedItem();
                if (sel != null) value = sel.toString();
                browsing = false; filter = ""; return true;
            }
            // The bounds are inclusive. A click inside the popup that misses the list still
            // returns true, so it never reaches widgets underneath.
            if (my < y || my > y + 180 || mx < this.x || mx > this.x + Math.max(this.width, 200)) {
                browsing = false; filter = ""; return true;
            }
            return true;
        }
        // When collapsed, a click elsewhere drops focus and returns false, so other widgets can
        // handle it.
        if (!isHovered(mx, my)) { this.focused = false; return false; }
        this.focused = true;
        browsing = true; filter = "";
        if (allBlocks == null) allBlocks = RegistryHelper.getAllBlockIds();
        refreshList();
        return true;
    }

    /**
     * 键盘输入：浏览状态下用于更新搜索过滤文本。
     */
    @Override
    public boolean charTyped(char chr, int mod) {
        if (!browsing) return false;
        // Control characters below 32 and DEL (127) are rejected; each accepted character is
        // appended and the list is refiltered.
        if (chr >= 32 && chr != 127) { filter += chr; refreshList(); return true; }
        return false;
    }

    /**
     * 键盘输入：浏览状态下用于处理退格和关闭浏览。
     */
    @Override
    public boolean keyPressed(int kc, int sc, int mod) {
        if (!browsing) return false;
        // Backspace on an empty filter falls through and returns false.
        if (kc == GLFW.GLFW_KEY_BACKSPACE && !filter.isEmpty()) { filter = filter.substring(0, filter.length() - 1); refreshList(); return true; }
        if (kc == GLFW.GLFW_KEY_ESCAPE) { browsing = false; filter = ""; return true; }
        return false;
    }

    /**
     * 处理鼠标滚轮。
     */
    @Override
    public boolean mouseScrolled(double mx, double my, double h, double v) {
        if (browsing) { blockList.mouseScrolled(mx, my, h, v); return true; }
        return false;
    }

    @Override
    public int getActualHeight() {
        // Reserves the popup height while browsing, so the caller's layout can make room for it.
        return browsing ? 180 : this.height;
    }

    private void refreshList() {
        if (allBlocks == null) allBlocks = RegistryHelper.getAllBlockIds();
        List<class_2960> filtered = filter.isEmpty() ? allBlocks
            : allBlocks.stream().filter(id -> id.toString().toLowerCase().contains(filter.toLowerCase())).toList();
        blockList.setItems(filtered);
    }
}
