/*
 * Edits an entity selector as one base preset such as "@e" plus an ordered list of key=value
 * filters, and turns that into a string like "@e[tag=a,limit=1]". The preset buttons replace the
 * base and drop every filter. The add button opens a menu of filter kinds, and picking one appends
 * an empty filter and opens its value popup. activeFilter and editBuf are shared by render,
 * mouseClicked, charTyped and keyPressed: they choose which popup is drawn and hit-tested and
 * where typed text goes. renderExpanded and mouseClicked each compute the same chip and popup
 * geometry, so a layout change must be made in both, and in getActualHeight.
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.component.ScrollableList;
import com.telteza.easycommand.ui.theme.Theme;
import com.telteza.easycommand.util.RegistryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * 实体选择器控件 — 可视化编辑原版选择器。
 *
 * 面包屑风格交互：预设 → [过滤] +添加条件 → 独立气泡弹窗
 */
@Environment(EnvType.CLIENT)
public class EntitySelectorWidget extends AbstractParamWidget {
    private String baseSelector = "@s";
    /**
     * Kept in insertion order, which fixes both the order in the output string and each chip's
     * grid slot.
     */
    private final List<Filter> filters = new ArrayList<>();
    private boolean showingTypeMenu = false;
    /**
     * Index into filters of the filter whose value popup is open; -1 means no popup is open.
     */
    private int activeFilter = -1;
    /**
     * Text typed for the active filter; for the entity kind it is also the search query over type
     * ids.
     */
    private String editBuf = "";

    private final ScrollableList<class_2960> entityValueList = new ScrollableList<>();
    /**
     * Loaded from the registry the first time an entity popup is drawn, then reused.
     */
    private List<class_2960> entityTypes;
    /**
     * The last list handed to entityValueList, so new items are set only when the search result
     * changes, not on every frame.
     */
    private List<class_2960> lastEntityFiltered;

    /**
     * True while the kind menu or any value popup is open.
     */
    public boolean isExpanded() { return showingTypeMenu || activeFilter >= 0; }

    private static final String[] PRESETS = {"@s", "@p", "@a", "@r", "@e"};
    /**
     * Each row holds the selector key, its display label and a popup kind: "entity" shows the
     * searchable type list, "dropdown" shows VALUE_OPTIONS, and "input" shows a text box.
     */
    private static final String[][] FILTER_DEFS = {
        {"type", "实体类型", "entity"}, {"distance", "距离", "input"},
        {"level", "等级", "input"}, {"tag", "标签", "input"},
        {"name", "名称", "input"}, {"gamemode", "游戏模式", "dropdown"},
        {"limit", "数量限制", "input"}, {"sort", "排序方式", "dropdown"},
        {"x_rotation", "X轴朝向", "input"}, {"y_rotation", "Y轴朝向", "input"}
    };

    private static final Map<String, String[]> VALUE_OPTIONS = Map.of(
        "gamemode", new String[]{"survival", "creative", "adventure", "spectator"},
        "sort", new String[]{"arbitrary", "furthest", "nearest", "random"}
    );
    /**
     * Quick values shown above the text box; tag and name have empty arrays, so their popup has no
     * preset row.
     */
    private static final Map<String, String[]> INPUT_PRESETS = Map.of(
        "distance", new String[]{"..5", "..10", "..50", "..100"},
        "level", new String[]{"1", "10", "30", "50", "100"},
        "limit", new String[]{"1", "5", "10", "50", "100"},
        "x_rotation", new String[]{"-90", "-45", "0", "45", "90"},
        "y_rotation", new String[]{"-90", "-45", "0", "45", "90"},
        "tag", new String[0], "name", new String[0]
    );

    public EntitySelectorWidget(ParamDef def) {
        super(def);
        this.height = 50;
        if (def.getDefaultValue() != null) this.baseSelector = def.getDefaultValue();
    }

    @Override public String getValue() { return buildSelector(); }

    @Override public void setValue(String v) {
        if (v == null || v.isEmpty()) return;
        // A '[' at index 0 or no '[' at all makes the whole string the base.
        int b = v.indexOf('[');
        if (b > 0) {
            baseSelector = v.substring(0, b);
            // Drops the last character as the closing bracket; for
            // "@e[type=minecraft:zombie,limit=1]" this adds the filters type=minecraft:zombie and
            // limit=1 to the current list.
            for (String p : v.substring(b + 1, v.length() - 1).split(",")) {
                // With a limit of 2, a value that itself contains '=' stays whole; a piece with no
                // '=' is skipped.
                String[] kv = p.split("=", 2);
                if (kv.length == 2) filters.add(new Filter(kv[0].trim(), kv[1].trim()));
            }
        } else { baseSelector = v; }
    }

    private String buildSelector() {
        if (filters.isEmpty()) return baseSelector;
        StringBuilder sb = new StringBuilder(baseSelector).append("[");
        for (int i = 0; i < filters.size(); i++) {
            // A filter left empty is left out, so a fresh limit filter alone gives "@e[]".
            if (filters.get(i).value.isEmpty()) continue;
            // A comma is added only after a kept filter, so skipped filters leave no stray commas:
            // [tag=a, name=""] gives "@s[tag=a]".
            if (sb.charAt(sb.length() - 1) != '[') sb.append(",");
            sb.append(filters.get(i).key).append("=").append(filters.get(i).value);
        }
        return sb.append("]").toString();
    }

    // ========== 渲染 ==========

    public void renderCollapsed(class_332 ctx, class_327 tr, int mx, int my) {
        renderLabel(ctx, tr);
        int by = y, bw = 32;
        for (int i = 0; i < PRESETS.length; i++) {
            // Five 32 px buttons with 3 px gaps, so the add button below starts at x+183.
            int bx = x + i * (bw + 3);
            boolean hv = mx >= bx && mx <= bx+bw && my >= by && my <= by+18;
            boolean sel = PRESETS[i].equals(baseSelector);
            ctx.method_25294(bx, by, bx+bw, by+18, sel ? Theme.PRIMARY : (hv ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET));
            ctx.method_51433(tr, PRESETS[i], bx+(bw-tr.method_1727(PRESETS[i]))/2, by+5, sel ? Theme.TEXT_PRIMARY : Theme.TEXT_ACCENT, false);
        }
        int abx = x + PRESETS.length*(bw+3) + 8;
        boolean ah = mx >= abx && mx <= abx+110 && my >= by && my <= by+18;
        ctx.method_25294(abx, by, abx+110, by+18, showingTypeMenu ? Theme.PRIMARY : (ah ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET));
        ctx.method_51433(tr, showingTypeMenu ? "▲ 关闭" : "+ 添加条件", abx+4, by+5, Theme.TEXT_ACCENT, false);

        int fy = by + 22;
        for (int i = 0; i < filters.size(); i++) {
            Filter f = filters.get(i);
            // Chips fill three per row, 158 px apart and 22 px per row; chip 4 falls in row 1,
            // column 1, at (x+158, y+44).
            int r = i/3, ci = i%3, fx = x+ci*158, fiy = fy+r*22;
            String label = chineseLabel(f.key) + ": " + displayValue(f);
            boolean hv = mx >= fx && mx <= fx+152 && my >= fiy && my <= fiy+18;
            ctx.method_25294(fx, fiy, fx+152, fiy+18, activeFilter == i ? Theme.PRIMARY : (hv ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET));
            // Labels over 18 characters are cut to 17 characters plus "..".
            String dl = label.length() > 18 ? label.substring(0,17)+".." : label;
            ctx.method_51433(tr, dl, fx+4, fiy+5, Theme.TEXT_PRIMARY, false);
            // The delete box takes the right 16 px of the 152 px chip; mouseClicked checks it
            // before the chip body.
            int dx = fx+152-16;
            boolean dh = hv && mx >= dx && mx <= dx+16;
            ctx.method_25294(dx, fiy+2, dx+14, fiy+16, dh ? 0xCCF44336 : Theme.BG_INPUT);
            ctx.method_51433(tr, "✕", dx+3, fiy+4, dh ? Theme.TEXT_PRIMARY : Theme.TEXT_MUTED, false);
        }
    }

    public void renderExpanded(class_332 ctx, class_327 tr, int mx, int my) {
        // 渲染类型下拉菜单与当前条件的取值弹窗
        int by = y, bw = 32;
        int abx = x + PRESETS.length*(bw+3) + 8;
        if (showingTypeMenu) {
            // One 20 px row per filter kind, drawn just below the add button.
            int mw = 140, mh = FILTER_DEFS.length*20;
            ctx.method_25294(abx, by+20, abx+mw, by+20+mh, 0xF81A1A2E);
            ctx.method_25294(abx, by+20, abx+mw, by+20+1, Theme.PRIMARY);
            ctx.method_44379(abx, by+20, abx+mw, by+20+mh);
            for (int i = 0; i < FILTER_DEFS.length; i++) {
                int oy = by+20+i*20;
                boolean oh = mx >= abx && mx <= abx+mw && my >= oy && my < oy+20;
                if (oh) ctx.method_25294(abx, oy, abx+mw, oy+20, Theme.PRIMARY);
                ctx.method_51433(tr, FILTER_DEFS[i][1], abx+6, oy+6, oh ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
            }
            ctx.method_44380();
        }
        // The bounds check skips the popup when activeFilter points past the list.
        if (activeFilter >= 0 && activeFilter < filters.size()) {
            Filter f = filters.get(activeFilter);
            int r = activeFilter/3, ci = activeFilter%3;
            // The popup opens 20 px below the top of the active chip's row, so for chip 0 its top
            // is y+42 and it covers the chip rows below.
            int efx = x+ci*158, efy = by+22+r*22 + 20;
            String ft = getFilterType(f.key);

            if ("entity".equals(ft)) {
                if (entityTypes == null) entityTypes = RegistryHelper.getAllEntityTypeIds();
                // Matching is a case-insensitive substring test on the full id, including the
                // namespace.
                String q = editBuf.toLowerCase();
                List<class_2960> filtered = q.isEmpty() ? entityTypes :
                    entityTypes.stream().filter(id -> id.toString().toLowerCase().contains(q)).toList();
                int vw = 180, vh = 165;
                ctx.method_25294(efx, efy, efx+vw, efy+vh, 0xF81A1A2E);
                ctx.method_25294(efx, efy, efx+vw, efy+1, Theme.PRIMARY);
                ctx.method_25294(efx, efy+vh-1, efx+vw, efy+vh, Theme.PRIMARY);
                ctx.method_25294(efx, efy, efx+1, efy+vh, Theme.PRIMARY);
                ctx.method_25294(efx+vw-1, efy, efx+vw, efy+vh, Theme.PRIMARY);
                ctx.method_25294(efx+2, efy+2, efx+vw-2, efy+22, Theme.BG_INPUT);
                ctx.method_51433(tr, q.isEmpty() ? "搜索实体类型..." : q, efx+6, efy+7, q.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);
                // The list's position is set here on each frame, and mouseClicked and
                // mouseScrolled use it, so the list takes input only after it has been drawn.
                entityValueList.setPosition(efx+2, efy+26, vw-4, vh-30).setItemHeight(18)
                    .setRenderer((ct, fnt, id, ix, iy, iw, hv, sel) -> {
                        if (hv) ct.method_25294(ix, iy, ix+iw, iy+18, Theme.PRIMARY);
                        // Strips the 10-character "minecraft:" namespace for display only; the
                        // stored value keeps the full id.
                        String sid = id.toString(); if (sid.startsWith("minecraft:")) sid = sid.substring(10);
                        ct.method_51433(fnt, sid, ix+4, iy+5, hv ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
                    });
                if (lastEntityFiltered == null || !lastEntityFiltered.equals(filtered)) {
                    entityValueList.setItems(filtered); lastEntityFiltered = filtered;
                }
                entityValueList.render(ctx, tr, mx, my);
            } else if ("dropdown".equals(ft)) {
                String[] opts = VALUE_OPTIONS.getOrDefault(f.key, new String[0]);
                int vw = 130, vh = opts.length*20;
                ctx.method_25294(efx, efy, efx+vw, efy+vh, 0xF81A1A2E);
                ctx.method_25294(efx, efy, efx+vw, efy+1, Theme.PRIMARY);
                for (int i = 0; i < opts.length; i++) {
                    int oy = efy+i*20;
                    boolean oh = mx >= efx && mx <= efx+vw && my >= oy && my < oy+20;
                    if (oh) ctx.method_25294(efx, oy, efx+vw, oy+20, Theme.PRIMARY);
                    // A 3 px bar marks the option that is currently set.
                    if (opts[i].equals(f.value)) ctx.method_25294(efx, oy, efx+3, oy+20, Theme.PRIMARY_HOVER);
                    String label = VALUE_LABELS.getOrDefault(opts[i], opts[i]);
                    ctx.method_51433(tr, label, efx+8, oy+6, Theme.TEXT_PRIMARY, false);
                }
            } else {
                String[] presets = INPUT_PRESETS.getOrDefault(f.key, new String[0]);
                int vw = 180;
                // Panel height is 4 px padding, plus 40 px when there is a preset row (its label and
                // buttons), plus 24 px for the input box.
                int ph = 4 + (presets.length > 0 ? 40 : 0) + 24;
                    ctx.method_25294(efx, efy, efx+vw, efy+ph, 0xF81A1A2E);
                    ctx.method_25294(efx, efy, efx+vw, efy+1, Theme.PRIMARY);
                    if (presets.length > 0) {
                        ctx.method_51433(tr, "快捷选择:", efx+4, efy+4, Theme.TEXT_MUTED, false);
                        for (int i = 0; i < presets.length; i++) {
                            int px = efx+4+i*55;
                            // With 55 px steps inside a 180 px panel, only the buttons at offsets
                            // 4, 59 and 114 fit; the fourth would end at 219, past 176, so level
                            // and limit show three of their five values.
                            if (px+50 > efx+vw-4) break;
                            boolean oh = mx >= px && mx <= px+50 && my >= efy+20 && my < efy+38;
                            ctx.method_25294(px, efy+20, px+50, efy+38, oh ? Theme.PRIMARY : (presets[i].equals(f.value) ? Theme.PRIMARY_HOVER : Theme.BG_WIDGET));
                            ctx.method_51433(tr, presets[i], px+(50-tr.method_1727(presets[i]))/2, efy+26, Theme.TEXT_PRIMARY, false);
                        }
                    }
                // The text box sits below the preset row when there is one, otherwise just inside
                // the top edge.
                int iy = efy + (presets.length > 0 ? 42 : 2);
                // 可输入的文本框
                ctx.method_25294(efx+2, iy, efx+vw-2, iy+20, Theme.BG_INPUT);
                // The caret blinks, shown for the first 530 ms of each second.
                String disp = editBuf + ((System.currentTimeMillis()%1000 < 530) ? "|" : "");
                // A placeholder replaces text that is empty or only the caret.
                ctx.method_51433(tr, disp.isEmpty()||(disp.length()==1&&disp.charAt(0)=='|') ? "输入"+chineseLabel(f.key)+"..." : disp,
                    efx+6, iy+6, editBuf.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);
            }
        }
    }

    /**
     * The collapsed row is drawn first so the menu and popups paint over the chips.
     */
    @Override public void render(class_332 ctx, class_327 tr, int mx, int my, float delta) {
            renderCollapsed(ctx, tr, mx, my);
            renderExpanded(ctx, tr, mx, my);
    }

    // ========== 辅助 ==========

    private String getFilterType(String key) {
        // Keys not listed in FILTER_DEFS, such as ones read by setValue, are treated as text
        // input.
        for (String[] d : FILTER_DEFS) if (d[0].equals(key)) return d[2];
        return "input";
    }

    /**
     * An unknown key is shown as the raw key.
     */
    private String chineseLabel(String key) {
        for (String[] d : FILTER_DEFS) if (d[0].equals(key)) return d[1];
        return key;
    }

    /**
     * Unset filters show "?"; "minecraft:zombie_villager" is stripped to "zombie_villager" (15
     * characters) and cut to "zombie_vi..".
     */
    private String displayValue(Filter f) {
        if (f.value == null || f.value.isEmpty()) return "?";
        // 中文标签映射
        if (VALUE_LABELS.containsKey(f.value)) return VALUE_LABELS.get(f.value);
        String v = f.value;
        if (v.startsWith("minecraft:")) v = v.substring(10);
        return v.length() > 10 ? v.substring(0,9)+".." : v;
    }

    /**
     * Display labels for option values, used by both the dropdown popup and the chip text.
     */
    static final Map<String,String> VALUE_LABELS = Map.of(
        "survival","生存","creative","创造","adventure","冒险","spectator","旁观",
        "arbitrary","任意","furthest","最远","nearest","最近","random","随机"
    );

    // ========== 输入事件 ==========

    @Override public boolean mouseClicked(double mx, double my, int button) {
        int by = y, bw = 32;
        // 预设按钮
        for (int i = 0; i < PRESETS.length; i++) {
            int bx = x + i*(bw+3);
            if (mx >= bx && mx <= bx+bw && my >= by && my <= by+18) {
                // Picking a preset drops all filters and closes any popup.
                baseSelector = PRESETS[i]; filters.clear(); closeAll(); return true;
            }
        }
        // +添加条件按钮
        int abx = x + PRESETS.length*(bw+3) + 8;
        if (mx >= abx && mx <= abx+110 && my >= by && my <= by+18) {
            // Toggling the menu always closes any open value popup.
            showingTypeMenu = !showingTypeMenu; activeFilter = -1; return true;
        }
        // 类型下拉菜单
        if (showingTypeMenu) {
            for (int i = 0; i < FILTER_DEFS.length; i++) {
                int oy = by+20+i*20;
                if (mx >= abx && mx <= abx+140 && my >= oy && my < oy+20) {
                    // The new filter starts empty, so it is left out of the output until a value
                    // is chosen or typed.
                    filters.add(new Filter(FILTER_DEFS[i][0], ""));
                    showingTypeMenu = false; activeFilter = filters.size()-1; editBuf = ""; return true;
                }
            }
        }
        // 值选择区域（弹窗在 renderExpanded 中渲染，坐标计算用相同逻辑）
        if (activeFilter >= 0 && activeFilter < filters.size()) {
            Filter f = filters.get(activeFilter);
            int r = activeFilter/3, ci = activeFilter%3;
            // Popup hit tests run before the chip tests because the popup overlaps the chip rows
            // below it.
            int efx = x+ci*158, efy = by+22+r*22 + 20;
            String ft = getFilterType(f.key);
            if ("entity".equals(ft)) {
                    // The click goes to the list first; a value is stored only when the list then
                    // reports a selected item.
                    if (entityValueList.mouseClicked(mx, my, button)) {
                        class_2960 sel = entityValueList.getSelectedItem();
                        if (sel != null) { f.value = sel.toString(); activeFilter = -1; editBuf = ""; return true; }
                    }
                } else if ("dropdown".equals(ft)) {
                    String[] opts = VALUE_OPTIONS.getOrDefault(f.key, new String[0]);
                    for (int i = 0; i < opts.length; i++) {
                        if (mx >= efx && mx <= efx+130 && my >= efy+i*20 && my < efy+i*20+20) {
                            f.value = opts[i]; activeFilter = -1; return true;
                        }
                    }
            } else {
                String[] presets = INPUT_PRESETS.getOrDefault(f.key, new String[0]);
                // 快捷选择按钮点击
                for (int i = 0; i < presets.length; i++) {
                    int px = efx+4+i*55;
                    // Buttons past the 180 px panel are not drawn, so they take no clicks either.
                    if (px+50 > efx+176) break;
                    if (mx >= px && mx <= px+50 && my >= efy+20 && my < efy+38) {
                        editBuf = presets[i]; f.value = presets[i]; activeFilter = -1; return true;
                    }
                }
                // 输入框区域（点击文本框但不弹窗，让 charTyped/keyPressed 输入生效）
                int iy = efy + (presets.length > 0 ? 42 : 2);
                // A click in the text box is consumed but keeps the popup open, so typing
                // continues.
                if (mx >= efx+2 && mx <= efx+178 && my >= iy && my <= iy+20) {
                    return true; // 点击框激活（静默），让键盘事件生效
                }
            }
        }
        // 条件气泡区域
        int fy = by + 22;
        for (int i = 0; i < filters.size(); i++) {
            int r = i/3, ci = i%3, fx = x+ci*158, fiy = fy+r*22;
            int dx = fx+152-16;
            if (mx >= dx && mx <= dx+16 && my >= fiy+2 && my <= fiy+16) { filters.remove(i); closeAll(); return true; }
            // The body test stops at fx+136, where the delete box begins, so the two areas don't
            // overlap.
            if (mx >= fx && mx <= fx+136 && my >= fiy && my <= fiy+18) {
                if (activeFilter == i) { closeAll(); return true; }
                showingTypeMenu = false; activeFilter = i;
                // Opening a chip seeds the buffer with its current value, so typing and backspace
                // edit the existing text.
                editBuf = filters.get(i).value; return true;
            }
        }
        // A click on nothing closes everything, yet is still reported as handled when it lands
        // inside the widget.
        closeAll();
        return isHovered(mx, my);
    }

    private void closeAll() { showingTypeMenu = false; activeFilter = -1; editBuf = ""; }

    @Override public boolean charTyped(char chr, int mod) {
        // Only an open popup takes keys; while just the kind menu is open, text is ignored.
        if (activeFilter < 0) return false;
        Filter f = filters.get(activeFilter);
        String ft = getFilterType(f.key);
        if ("dropdown".equals(ft)) return false;
        // Printable characters (code 32 and up, except DEL) are written to the filter at once, so
        // getValue reflects each keystroke; for an entity filter the query text is also stored as
        // its value.
        if (chr >= 32 && chr != 127) { editBuf += chr; f.value = editBuf; return true; }
        return false;
    }

    @Override public boolean keyPressed(int kc, int sc, int mod) {
        if (activeFilter < 0) return false;
        if (kc == GLFW.GLFW_KEY_ESCAPE) { closeAll(); return true; }
        // Enter keeps the typed value and closes the popup, leaving the kind menu's state as it
        // is.
        if (kc == GLFW.GLFW_KEY_ENTER) { activeFilter = -1; editBuf = ""; return true; }
        // Backspace on an empty buffer falls through and is reported as not handled.
        if (kc == GLFW.GLFW_KEY_BACKSPACE && !editBuf.isEmpty()) {
            editBuf = editBuf.substring(0, editBuf.length()-1);
            filters.get(activeFilter).value = editBuf; return true;
        }
        return false;
    }

    /**
     * Scrolling is only passed on to the entity list; other popups do not scroll.
     */
    @Override public boolean mouseScrolled(double mx, double my, double h, double v) {
        if (activeFilter >= 0 && activeFilter < filters.size()) {
            Filter f = filters.get(activeFilter);
            String ft = getFilterType(f.key);
            if ("entity".equals(ft)) return entityValueList.mouseScrolled(mx, my, h, v);
        }
        return false;
    }

    @Override public int getActualHeight() {
        // (n+2)/3 rounds up to whole rows of three, so 4 filters give 50 + 2*22 = 94.
        int h = 50 + ((filters.size()+2)/3)*22;
        // The kind menu needs 50 + 10*20 = 250 px, which is more than the chip rows need until
        // there are at least 27 filters.
        if (showingTypeMenu) h = Math.max(h, 50+FILTER_DEFS.length*20);
        if (activeFilter >= 0) {
            Filter f = filters.get(activeFilter);
            String ft = getFilterType(f.key);
            // Adds room for the popup: 170 for the entity list, 20 per option plus 4 for a
            // dropdown (84 for gamemode), and 60 for text input.
            h += "entity".equals(ft) ? 170 : ("dropdown".equals(ft) ? VALUE_OPTIONS.getOrDefault(f.key, new String[0]).length*20+4 : 60);
        }
        return h;
    }

    /**
     * A mutable key/value pair; the popups and typing write value directly, and an empty value
     * means the filter is left out of the selector.
     */
    @Environment(EnvType.CLIENT) static class Filter { String key, value; Filter(String k, String v) { key=k; value=v; } }
}
