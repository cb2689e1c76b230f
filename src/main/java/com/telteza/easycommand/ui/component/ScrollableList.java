/*
 * Holds a list of items, a pixel scroll offset and the hovered and selected indices, and draws
 * only the rows that fall in the window, plus a scrollbar when the content is taller than the
 * window. render clamps scrollAmount and recomputes hoveredIndex on every frame. mouseClicked
 * reads that stored hover index, so a click selects the row that was under the cursor at the last
 * render. mouseScrolled changes the offset without bounds, and the clamp applies at the next
 * render.
 */
package com.telteza.easycommand.ui.component;

import com.telteza.easycommand.ui.theme.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * 可滚动列表组件
 *
 * <p>通用滚动列表，支持子项渲染、悬停高亮。</p>
 * <p>用法：</p>
 * <pre>{@code
 *   var list = new ScrollableList<SearchResult>()
 *       .setPosition(x, y, width, height)
 *       .setItemHeight(24)
 *       .setRenderer((ctx, tr, item, ix, iy, w, hovered, selected) -> { ...渲染子项... });
 *   list.setItems(results);
 *   list.render(context, tr, mouseX, mouseY);
 *   list.mouseScrolled(mouseX, mouseY, h, v);
 * }</pre>
 */
@Environment(EnvType.CLIENT)
public class ScrollableList<T> {

    /** 子项渲染回调 */
    @Environment(EnvType.CLIENT)
    public interface ItemRenderer<T> {
        void render(class_332 context, class_327 tr, T item,
                    int x, int y, int width, boolean hovered, boolean selected);
    }

    // ==================== 配置 ====================
    private int x, topY, width, bottomY;
    /**
     * Must be positive, since render divides by it.
     */
    private int itemHeight = 24;
    /**
     * Pixels scrolled down from the top row; it may be out of range until the next render clamps
     * it.
     */
    private double scrollAmount = 0;
    private int hoveredIndex = -1;
    private int selectedIndex = -1;

    private List<T> items = new ArrayList<>();
    private ItemRenderer<T> renderer;
    private Consumer<T> onClick;

    public ScrollableList() {}

    // ==================== 链式配置 ====================
    public ScrollableList<T> setPosition(int x, int y, int w, int h) {
        // The bottom edge is stored instead of the height; the window height is bottomY - topY.
        this.x = x; this.topY = y; this.width = w; this.bottomY = y + h;
        return this;
    }
    public ScrollableList<T> setItemHeight(int h) { this.itemHeight = h; return this; }
    public ScrollableList<T> setRenderer(ItemRenderer<T> r) { this.renderer = r; return this; }
    public ScrollableList<T> setOnClick(Consumer<T> c) { this.onClick = c; return this; }

    public int getSelectedIndex() { return selectedIndex; }
    public double getScrollAmount() { return scrollAmount; }
    public T getSelectedItem() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    public void setItems(List<T> items) {
        this.items = items != null ? items : List.of();
        // Replacing the items resets scroll and selection, so an old index never points into the
        // new list.
        this.scrollAmount = 0;
        this.selectedIndex = -1;
    }

    // ==================== 渲染 ====================
    public void render(class_332 context, class_327 tr, int mouseX, int mouseY) {
        int totalH = items.size() * itemHeight;
        // For example, 10 rows of 24 give totalH 240; in a 100-pixel window that allows up to 140
        // pixels of scroll.
        int maxScroll = Math.max(0, totalH - (bottomY - topY));
        scrollAmount = Math.min(Math.max(0, scrollAmount), maxScroll);

        // First row at least partly visible: scroll 50 gives row 2, drawn at topY + 48 - 50, which
        // is 2 pixels above the top.
        int start = (int) (scrollAmount / itemHeight);
        // The + 2 covers partial rows at both ends: 100 / 24 = 4, so with start 2 the rows 2 to 7
        // are drawn.
        int end = Math.min(items.size(), start + (bottomY - topY) / itemHeight + 2);

        hoveredIndex = -1;
        // Row drawing is bracketed by this call and method_44380 using the list's own rectangle.
        context.method_44379(x, topY, x + width, bottomY);

        for (int i = start; i < end; i++) {
            int iy = topY + i * itemHeight - (int) scrollAmount;
            // The vertical range is half-open, so a border pixel between two rows hovers only the
            // lower one.
            boolean hv = (mouseX >= x && mouseX <= x + width && mouseY >= iy && mouseY < iy + itemHeight);
            if (hv) hoveredIndex = i;
            if (renderer != null) renderer.render(context, tr, items.get(i), x, iy, width, hv, i == selectedIndex);
        }
        context.method_44380();

        // 滚动条
        if (totalH > bottomY - topY) {
            // Thumb height is proportional to the visible fraction, e.g. 100 * 100 / 240 = 41,
            // with 20 as the minimum.
            int sbH = Math.max(20, (bottomY - topY) * (bottomY - topY) / totalH);
            // maxScroll is positive here because the content is taller than the window; scroll 70
            // of 140 puts the thumb 0.5 * (100 - 41) = 29 pixels down.
            int sbY = topY + (int) (scrollAmount / maxScroll * ((bottomY - topY) - sbH));
            context.method_25294(x + width - 3, topY, x + width, bottomY, Theme.BG_WIDGET);
            context.method_25294(x + width - 3, sbY, x + width, sbY + sbH, Theme.TEXT_MUTED);
        }
    }

    // ==================== 事件处理 ====================
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (mouseX < x || mouseX > x + width || mouseY < topY || mouseY > bottomY) return false;
        if (hoveredIndex >= 0 && hoveredIndex < items.size()) {
            selectedIndex = hoveredIndex;
            if (onClick != null) onClick.accept(items.get(hoveredIndex));
            return true;
        }
        // A click on empty space inside the list is still consumed.
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double h, double v) {
        if (mouseX < x || mouseX > x + width || mouseY < topY || mouseY > bottomY) return false;
        // Each unit of vertical wheel movement scrolls 20 pixels; positive v scrolls toward the
        // top.
        scrollAmount -= v * 20;
        return true;
    }
}
