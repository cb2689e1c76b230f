/*
 * Picks an item id from a searchable popup list and holds it as text. A click on the collapsed
 * field opens the popup, loading stacks from RegistryHelper.getAllItems on the first opening and
 * rebuilding the ScrollableList on every opening; typed characters and Backspace edit a filter
 * that keeps only ids containing it, compared in lowercase. Clicking an entry stores its id and
 * closes the popup, as do Escape and a click outside the popup bounds. renderCollapsed and
 * renderPopup are public and can be called separately; render calls both in that order.
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.component.ScrollableList;
import com.telteza.easycommand.ui.theme.Theme;
import com.telteza.easycommand.util.RegistryHelper;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ItemBrowserWidget extends AbstractParamWidget {
    private String value = "";
    /**
     * Filled on first opening; because emptiness is what triggers the load, an empty result is
     * fetched again on the next opening.
     */
    private List<class_1799> allItems = new ArrayList<>();
    /**
     * While true, clicks, keys and scrolls all go to the popup, and getActualHeight reports 180.
     */
    private boolean browsing;
    private String filter = "";
    private final ScrollableList<class_2960> itemList = new ScrollableList<>();

    public ItemBrowserWidget(ParamDef paramDef) {
        super(paramDef);
        this.height = 20;
        if (paramDef.getDefaultValue() != null) value = paramDef.getDefaultValue();
    }

    public boolean isBrowsing() { return browsing; }

    @Override public String getValue() {
        // 可选参数为空或仍是默认值时留空
        if (paramDef.isOptional() && (value == null || value.isEmpty() || value.equals(paramDef.getDefaultValue()))) {
            return "";
        }
        return value;
    }
    /**
     * A null value falls back to "minecraft:stone", unlike the empty value a fresh widget starts
     * with.
     */
    @Override public void setValue(String v) { value = v != null ? v : "minecraft:stone"; }

    @Override public void render(class_332 context, class_327 textRenderer, int mouseX, int mouseY, float delta) {
        renderCollapsed(context, textRenderer, mouseX, mouseY);
        renderPopup(context, textRenderer, mouseX, mouseY);
    }

    public void renderCollapsed(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        renderLabel(context, textRenderer);
        if (!browsing) {
            renderBackground(context, isHovered(mouseX, mouseY) ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET);
            String display = value != null && !value.isEmpty() ? value : "点击选择物品...";
            // The 10-character "minecraft:" prefix is hidden only on screen; value keeps the full
            // id.
            if (display.startsWith("minecraft:")) display = display.substring(10);
            context.method_51433(textRenderer, "📦 " + display, x + 4, y + (height - 8) / 2, value.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);
            context.method_51433(textRenderer, "▼", x + width - 12, y + (height - 8) / 2, Theme.TEXT_SECONDARY, false);
        }
    }

    public void renderPopup(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        if (!browsing) return;
        // The popup is at least 200 wide and 180 tall, the same bounds mouseClicked uses for its
        // outside test; the list starts 26 pixels down, below the search row, and is 150 tall.
        int pw = Math.max(width, 200), ph = 180;
        context.method_25294(x, y, x + pw, y + ph, 0xF51A1A2E);
        context.method_25294(x, y, x + pw, y + 1, Theme.PRIMARY);
        context.method_25294(x, y + ph - 1, x + pw, y + ph, Theme.PRIMARY);
        context.method_25294(x, y, x + 1, y + ph, Theme.PRIMARY);
        context.method_25294(x + pw - 1, y, x + pw, y + ph, Theme.PRIMARY);
        context.method_25294(x + 2, y + 2, x + pw - 2, y + 22, Theme.BG_INPUT);
        String searchText = filter.isEmpty() ? "输入物品名搜索..." : filter;
        context.method_51433(textRenderer, searchText, x + 6, y + 7, filter.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);
        // Position and renderer are set again each frame, so the list follows the widget's current
        // x, y and width before it is drawn.
        itemList.setPosition(x + 2, y + 26, pw - 4, ph - 30)
                .setItemHeight(18)
                .setRenderer((ctx, font, id, ix, iy, iw, hovered, selected) -> {
                    if (hovered) ctx.method_25294(ix, iy, ix + iw, iy + 18, Theme.PRIMARY);
                    String sid = id.toString();
                    if (sid.startsWith("minecraft:")) sid = sid.substring(10);
                    ctx.method_51433(font, sid, ix + 4, iy + 5, hovered ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
                });
        itemList.render(context, textRenderer, mouseX, mouseY);
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (browsing) {
            // The list gets the click first; any click it takes closes the popup, and a null
            // selection leaves value as it was.
            if (itemList.mouseClicked(mouseX, mouseY, button)) {
                class_2960 sel = itemList.getSelectedItem();
                if (sel != null) value = sel.toString();
                browsing = false; filter = ""; return true;
            }
            if (mouseY < y || mouseY > y + 180 || mouseX < x || mouseX > x + Math.max(width, 200)) {
                browsing = false; filter = ""; return true;
            }
            // Clicks inside the popup that the list does not take, such as on the search row, are
            // consumed without closing it.
            return true;
        }
        if (!isHovered(mouseX, mouseY)) { focused = false; return false; }
        // Opening clears the filter, so each opening shows the full list.
        focused = true; browsing = true; filter = "";
        if (allItems.isEmpty()) {
            allItems = RegistryHelper.getAllItems();
            refreshItemList();
        } else {
            refreshItemList();
        }
        return true;
    }

    @Override public boolean charTyped(char chr, int modifiers) {
        if (!browsing) return false;
        // Any character from space upward except DEL extends the filter, so spaces and punctuation
        // count too.
        if (chr >= 32 && chr != 127) { filter += chr; refreshItemList(); return true; }
        return false;
    }
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!browsing) return false;
        // Backspace on an empty filter returns false, leaving the key unhandled.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !filter.isEmpty()) { filter = filter.substring(0, filter.length()-1); refreshItemList(); return true; }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { browsing = false; filter = ""; return true; }
        return false;
    }
    @Override public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        if (browsing) {
            // Scroll events are consumed while browsing whatever the list does with them.
            itemList.mouseScrolled(mouseX, mouseY, horizontal, vertical);
            return true;
        }
        return false;
    }
    @Override public int getActualHeight() { return browsing ? 180 : height; }

    /**
     * Different stacks can map to the same id, so distinct drops repeats and keeps first-seen
     * order; the match runs on the full id text, so filter "Dia" lowercased to "dia" keeps an id
     * such as "minecraft:diamond", and a namespace typed in the filter also matches.
     */
    private void refreshItemList() {
        List<class_2960> ids;
        if (filter.isEmpty()) {
            ids = allItems.stream()
                    .map(stack -> class_7923.field_41178.method_10221(stack.method_7909()))
                    .distinct()
                    .toList();
        } else {
            String lower = filter.toLowerCase();
            ids = allItems.stream()
                    .filter(stack -> class_7923.field_41178.method_10221(stack.method_7909())
                            .toString().toLowerCase().contains(lower))
                    .map(stack -> class_7923.field_41178.method_10221(stack.method_7909()))
                    .distinct()
                    .toList();
        }
        itemList.setItems(ids);
    }
}
