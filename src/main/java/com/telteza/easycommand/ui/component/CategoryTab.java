/*
 * Draws a horizontal row of same-size tabs, one per CommandCategory value, and tracks which tab is
 * selected. init fills the tab list and must run before getSelected, because an empty list makes
 * tabs.get(0) throw. render and mouseClicked walk the same left-to-right layout, with each tab
 * tabWidth wide and a 2-pixel gap after it, so hit testing matches what is drawn. A click on a
 * different tab updates selectedIndex and passes its category to the onSelect callback.
 */
package com.telteza.easycommand.ui.component;

import com.telteza.easycommand.schema.CommandCategory;
import com.telteza.easycommand.ui.theme.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class CategoryTab {

    /**
     * Top-left corner of the first tab; each later tab is offset right by tabWidth + 2.
     */
    private int x, y;
    private int tabWidth = 80, tabHeight = 22;
    private final List<CategoryInfo> tabs = new ArrayList<>();
    /**
     * init does not reset this, so rebuilding the tabs keeps the same index.
     */
    private int selectedIndex = 0;
    private Consumer<CommandCategory> onSelect;

    public CategoryTab() {}
    public CategoryTab setPosition(int x, int y) { this.x = x; this.y = y; return this; }
    public CategoryTab setOnSelect(Consumer<CommandCategory> c) { this.onSelect = c; return this; }

    public void init() {
        tabs.clear();
        for (var cat : CommandCategory.values()) tabs.add(new CategoryInfo(cat));
    }

    public CommandCategory getSelected() { return tabs.get(selectedIndex).category; }
    public int getHeight() { return tabHeight; }

    public void render(class_332 context, class_327 tr, int mouseX, int mouseY) {
        int cx = x;
        for (int i = 0; i < tabs.size(); i++) {
            var info = tabs.get(i);
            // Bounds are inclusive on both sides, so the pixel at cx + tabWidth still hovers this
            // tab; the next tab starts 2 pixels further right, so no pixel hovers two tabs.
            boolean hv = mouseX >= cx && mouseX <= cx + tabWidth && mouseY >= y && mouseY <= y + tabHeight;
            boolean sel = (i == selectedIndex);
            context.method_25294(cx, y, cx + tabWidth, y + tabHeight, sel ? Theme.PRIMARY : (hv ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET));
            // The selected tab also gets a 2-pixel strip along its bottom edge.
            if (sel) context.method_25294(cx, y + tabHeight - 2, cx + tabWidth, y + tabHeight, Theme.PRIMARY_HOVER);
            // The label is a translation key built from the lowercased enum name, e.g. a constant
            // ABC gives "easycommand.category.abc".
            String label = class_2561.method_43471("easycommand.category." + info.category.name().toLowerCase()).getString();
            int lw = tr.method_1727(label);
            // The label is centred horizontally, and vertically by assuming 8-pixel text: (22 - 8)
            // / 2 = 7 pixels from the top.
            context.method_51433(tr, label, cx + (tabWidth - lw) / 2, y + (tabHeight - 8) / 2, sel ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
            cx += tabWidth + 2;
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int cx = x;
        for (int i = 0; i < tabs.size(); i++) {
            if (mouseX >= cx && mouseX <= cx + tabWidth && mouseY >= y && mouseY <= y + tabHeight) {
                // Clicking the already selected tab still consumes the click but does not fire
                // onSelect again.
                if (i != selectedIndex) {
                    selectedIndex = i;
                    if (onSelect != null) onSelect.accept(tabs.get(i).category);
                }
                return true;
            }
            cx += tabWidth + 2;
        }
        return false;
    }

    /**
     * Sums each tab plus its gap, minus the trailing gap: 3 tabs give 3 * 82 - 2 = 244.
     */
    public int getTotalWidth() { return tabs.size() * (tabWidth + 2) - 2; }

    @Environment(EnvType.CLIENT)
    private static class CategoryInfo {
        final CommandCategory category;
        CategoryInfo(CommandCategory c) { this.category = c; }
    }
}
