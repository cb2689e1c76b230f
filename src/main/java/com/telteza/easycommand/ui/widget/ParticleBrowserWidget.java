/*
 * Picks a particle type id from a searchable popup, holding it as text that starts as
 * "minecraft:flame" unless the ParamDef gives a default. The first opening builds allParticles
 * from the entries of class_7923.field_41180, sorted by id text, and later openings reuse it;
 * refreshList then shows the whole list or only the ids containing the filter, compared in
 * lowercase. Selection, filtering, Escape, outside clicks and the 200-by-180 popup follow the same
 * flow as the item browser in this package, but getValue returns value as is, with no blank for
 * optional parameters.
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.component.ScrollableList;
import com.telteza.easycommand.ui.theme.Theme;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ParticleBrowserWidget extends AbstractParamWidget {
    private String value = "minecraft:flame";
    private boolean browsing;
    private String filter = "";
    private final ScrollableList<class_2960> list = new ScrollableList<>();
    /**
     * Null until the first opening; refreshList does nothing while it is null.
     */
    private List<class_2960> allParticles;

    public ParticleBrowserWidget(ParamDef paramDef) {
        super(paramDef);
        this.height = 20;
        if (paramDef.getDefaultValue() != null) value = paramDef.getDefaultValue();
    }

    public boolean isBrowsing() { return browsing; }

    @Override public String getValue() { return value; }
    /**
     * A null value falls back to the same flame id the field starts with.
     */
    @Override public void setValue(String v) { value = v != null ? v : "minecraft:flame"; }

    public void renderCollapsed(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        renderLabel(context, textRenderer);
        if (!browsing) {
            renderBackground(context, isHovered(mouseX, mouseY) ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET);
            String display = value;
            // The 10-character "minecraft:" prefix is hidden only on screen; value keeps the full
            // id.
            if (display.startsWith("minecraft:")) display = display.substring(10);
            context.method_51433(textRenderer, "✨ " + display, x + 4, y + (height - 8) / 2, Theme.TEXT_PRIMARY, false);
            context.method_51433(textRenderer, "▼", x + width - 12, y + (height - 8) / 2, Theme.TEXT_SECONDARY, false);
        }
    }

    public void renderPopup(class_332 context, class_327 textRenderer, int mouseX, int mouseY) {
        if (!browsing) return;
        // Popup size and the 150-pixel list area below the search row match the bounds
        // mouseClicked tests.
        int pw = Math.max(width, 200), ph = 180;
        context.method_25294(x, y, x + pw, y + ph, 0xF51A1A2E);
        context.method_25294(x, y, x + pw, y + 1, Theme.PRIMARY);
        context.method_25294(x, y + ph - 1, x + pw, y + ph, Theme.PRIMARY);
        context.method_25294(x, y, x + 1, y + ph, Theme.PRIMARY);
        context.method_25294(x + pw - 1, y, x + pw, y + ph, Theme.PRIMARY);
        context.method_25294(x + 2, y + 2, x + pw - 2, y + 22, Theme.BG_INPUT);
        context.method_51433(textRenderer, filter.isEmpty() ? "搜索粒子..." : filter, x + 6, y + 7, filter.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);
        list.setPosition(x + 2, y + 26, pw - 4, ph - 30)
                .setItemHeight(18)
                .setRenderer((ctx, font, id, ix, iy, iw, hovered, selected) -> {
                    if (hovered) ctx.method_25294(ix, iy, ix + iw, iy + 18, Theme.PRIMARY);
                    String sid = id.toString();
                    if (sid.startsWith("minecraft:")) sid = sid.substring(10);
                    ctx.method_51433(font, sid, ix + 4, iy + 5, hovered ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
                });
        list.render(context, textRenderer, mouseX, mouseY);
    }

    @Override public void render(class_332 context, class_327 textRenderer, int mouseX, int mouseY, float delta) { renderCollapsed(context, textRenderer, mouseX, mouseY); renderPopup(context, textRenderer, mouseX, mouseY); }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (browsing) {
            // The list gets the click first; any click it takes closes the popup, and a null
            // selection leaves value unchanged.
            if (list.mouseClicked(mouseX, mouseY, button)) {
                class_2960 sel = list.getSelectedItem();
                if (sel != null) value = sel.toString();
                browsing = false; filter = ""; return true;
            }
            // These bounds repeat renderPopup's width and height, so both must change together.
            if (mouseY < y || mouseY > y + 180 || mouseX < x || mouseX > x + Math.max(width, 200)) {
                browsing = false; filter = ""; return true;
            }
            return true;
        }
        if (!isHovered(mouseX, mouseY)) { focused = false; return false; }
        focused = true; browsing = true; filter = "";
        // The id list is built once and kept for later openings.
        if (allParticles == null) {
            allParticles = new ArrayList<>();
            for (class_2396<?> pt : class_7923.field_41180) allParticles.add(class_7923.field_41180.method_10221(pt));
            // Sorting by id text groups ids sharing a prefix such as "minecraft:" together.
            allParticles.sort(Comparator.comparing(class_2960::toString));
            list.setItems(allParticles);
        }
        // Opening cleared the filter, so this shows the full sorted list.
        refreshList();
        return true;
    }

    /**
     * Any character from space upward except DEL extends the filter and refreshes the list.
     */
    @Override public boolean charTyped(char chr, int modifiers) { if (!browsing) return false; if (chr >= 32 && chr != 127) { filter += chr; refreshList(); return true; } return false; }
    /**
     * Backspace shortens the filter and refreshes; Escape closes the popup and clears the filter.
     */
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) { if (!browsing) return false; if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !filter.isEmpty()) { filter = filter.substring(0, filter.length()-1); refreshList(); return true; } if (keyCode == GLFW.GLFW_KEY_ESCAPE) { browsing = false; filter = ""; return true; } return false; }
    @Override public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) { if (browsing) { list.mouseScrolled(mouseX, mouseY, horizontal, vertical); return true; } return false; }
    @Override public int getActualHeight() { return browsing ? 180 : height; }

    private void refreshList() {
        if (allParticles == null) return;
        List<class_2960> filtered = filter.isEmpty() ? allParticles :
                allParticles.stream().filter(id -> id.toString().toLowerCase().contains(filter.toLowerCase())).toList();
        list.setItems(filtered);
    }
}
