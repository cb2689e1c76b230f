/*
 * Lets the user pick a sound id for a parameter and holds it as a string in value. Clicking the
 * collapsed field opens a popup in the same place. The popup lists every id from
 * class_7923.field_41172, sorted by text and narrowed by what is typed. Clicking a row stores that
 * id and closes the popup, while Escape or a click outside closes it without changing the value.
 * The browsing flag drives the rest: render draws either the collapsed field or the popup, the
 * input handlers act only while it is set, and getActualHeight grows to the popup height so the
 * layout makes room.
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
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * Sound browser widget — Minecraft-themed inline popup with:
 * - Collapsed: sound name + expand button
 * - Expanded popup: search box + scrolling sound list
 */
@Environment(EnvType.CLIENT)
public class SoundBrowserWidget extends AbstractParamWidget {

    /**
     * Fixed popup height, also used by the outside-click bounds test and by getActualHeight, so
     * the three agree.
     */
    private static final int POPUP_HEIGHT = 180;

    /**
     * Used when no default is given, and setValue falls back to the same id on null.
     */
    private String value = "minecraft:entity.player.levelup";
    private boolean browsing = false;
    /**
     * Search text typed while browsing; it is cleared on every open and close so the popup always
     * starts unfiltered.
     */
    private String filter = "";

    private final ScrollableList<class_2960> soundList = new ScrollableList<>();
    /**
     * Built on the first open and then reused, so the registry is read only once per widget; until
     * then it is null, which refreshList treats as nothing to show.
     */
    private List<class_2960> allSounds;

    public SoundBrowserWidget(ParamDef paramDef) {
        super(paramDef);
        this.height = 20;
        if (paramDef.getDefaultValue() != null) {
            this.value = paramDef.getDefaultValue();
        }
    }

    /** 浏览模式下返回 true */
    public boolean isBrowsing() { return browsing; }

    @Override public String getValue() { return value; }
    @Override public void setValue(String v) { value = v != null ? v : "minecraft:entity.player.levelup"; }

    /** 只渲染折叠状态（标签 + 当前音效） */
    public void renderCollapsed(class_332 ctx, class_327 tr, int mx, int my) {
        renderLabel(ctx, tr);

        // Collapsed field shown only when NOT browsing
        if (!browsing) {
            int bg = isHovered(mx, my) ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET;
            renderBackground(ctx, bg);

            String d = value;
            // Drops the 10-character namespace prefix for display only, so
            // minecraft:entity.player.levelup shows as entity.player.levelup; ids in other
            // namespaces are shown in full.
            if (d.startsWith("minecraft:")) d = d.substring(10);
            ctx.method_51433(tr, "🔊 " + d, x + 4, y + (height - 8) / 2, Theme.TEXT_PRIMARY, false);
            ctx.method_51433(tr, "▼", x + width - 12, y + (height - 8) / 2, Theme.TEXT_SECONDARY, false);
        }
    }

    /**
     * Render the sound browser popup at the widget position.
     */
    public void renderPopup(class_332 ctx, class_327 tr, int mx, int my) {
        if (!browsing) return;

        // The popup is at least 200 wide even when the widget is narrower; mouseClicked repeats
        // this expression for its bounds test.
        int popupW = Math.max(width, 200);
        int popupH = POPUP_HEIGHT;

        // Background
        ctx.method_25294(x, y, x + popupW, y + popupH, 0xF51A1A2E);
        ctx.method_25294(x, y, x + popupW, y + 1, Theme.PRIMARY);
        ctx.method_25294(x, y + popupH - 1, x + popupW, y + popupH, Theme.PRIMARY);
        ctx.method_25294(x, y, x + 1, y + popupH, Theme.PRIMARY);
        ctx.method_25294(x + popupW - 1, y, x + popupW, y + popupH, Theme.PRIMARY);

        // Search box
        int sbY = 2;
        ctx.method_25294(x + 2, y + sbY, x + popupW - 2, y + sbY + 20, Theme.BG_INPUT);
        String placeholder = filter.isEmpty() ? "搜索音效..." : filter;
        ctx.method_51433(tr, placeholder, x + 6, y + sbY + 5, filter.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);

        // Sound list
        int listY = sbY + 24;
        // Position and renderer are reset every frame so the list follows the widget if it moves;
        // with the list starting 26 below the top of a 180-high popup, it is 150 tall, about eight
        // 18-pixel rows.
        soundList.setPosition(x + 2, y + listY, popupW - 4, popupH - listY - 4)
                .setItemHeight(18)
                .setRenderer((c, t, item, ix, iy, iw, hover, sel) -> {
                    if (hover) {
                        c.method_25294(ix, iy, ix + iw, iy + 18, Theme.PRIMARY);
                    }
                    String soundId = item.toString();
                    if (soundId.startsWith("minecraft:")) {
                        soundId = soundId.substring(10);
                    }
                    c.method_51433(t, soundId, ix + 4, iy + 5, hover ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
                });
        soundList.render(ctx, tr, mx, my);
    }

    @Override
    public void render(class_332 ctx, class_327 tr, int mx, int my, float dt) {
        renderCollapsed(ctx, tr, mx, my);
        renderPopup(ctx, tr, mx, my);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (browsing) {
            // A click the list handles counts as a choice; if no item ends up selected, the old
            // value is kept but the popup still closes.
            if (soundList.mouseClicked(mx, my, button)) {
                class_2960 sel = soundList.getSelectedItem();
                if (sel != null) {
                    value = sel.toString();
                }
                browsing = false;
                filter = "";
                return true;
            }
            // Click outside popup → close
            if (my < y || my > y + POPUP_HEIGHT || mx < x || mx > x + Math.max(width, 200)) {
                browsing = false;
                filter = "";
                return true;
            }
            // Clicks inside the popup but not on a row are swallowed so widgets underneath don't
            // react.
            return true;
        }

        if (!isHovered(mx, my)) {
            focused = false;
            return false;
        }
        focused = true;
        browsing = true;
        filter = "";
        if (allSounds == null) {
            allSounds = new ArrayList<>();
            for (class_3414 s : class_7923.field_41172) {
                allSounds.add(class_7923.field_41172.method_10221(s));
            }
            // Sorting by the full id string orders ids by namespace first, then alphabetically by
            // path.
            allSounds.sort(Comparator.comparing(class_2960::toString));
            soundList.setItems(allSounds);
        }
        // Applies the just-cleared filter so the list shows every id, even if an earlier filter
        // had narrowed it.
        refreshList();
        return true;
    }

    @Override
    public boolean charTyped(char chr, int mod) {
        if (!browsing) return false;
        // Only printable characters extend the filter; control characters and DEL are left to
        // other handlers.
        if (chr >= ' ' && chr != 127) {
            filter += chr;
            refreshList();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int kc, int sc, int mod) {
        if (!browsing) return false;
        // Backspace on an empty filter is not consumed and falls through to return false.
        if (kc == GLFW.GLFW_KEY_BACKSPACE && !filter.isEmpty()) {
            filter = filter.substring(0, filter.length() - 1);
            refreshList();
            return true;
        }
        if (kc == GLFW.GLFW_KEY_ESCAPE) {
            browsing = false;
            filter = "";
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double h, double v) {
        // Scrolling is consumed while browsing, even when the pointer is outside the list.
        if (browsing) { soundList.mouseScrolled(mx, my, h, v); return true; }
        return false;
    }

    @Override
    public int getActualHeight() {
        return browsing ? POPUP_HEIGHT : height;
    }

    private void refreshList() {
        if (allSounds == null) return;
        // Case-insensitive substring match on the full id, so typing Level matches
        // minecraft:entity.player.levelup.
        List<class_2960> f = filter.isEmpty() ? allSounds :
                allSounds.stream().filter(id -> id.toString().toLowerCase().contains(filter.toLowerCase())).toList();
        soundList.setItems(f);
    }
}
