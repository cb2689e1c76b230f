/*
 * A client-side popup editor for the item components of a give command: a custom name, lore lines,
 * enchantments and attribute modifiers. Collapsed, it draws a one-line button; expanded,
 * renderPopup draws a panel at least 340 wide and 260 tall that lists each section with add and
 * delete buttons. mouseClicked finds its targets by stepping through the same y offsets that
 * renderPopup draws with. Keys and typed characters go to the enchantment search box or the inline
 * edit box, depending on which mode is on. getValue turns the lists into a bracketed component
 * string, and setValue parses that string back into the lists.
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.component.ScrollableList;
import com.telteza.easycommand.ui.theme.Theme;
import com.telteza.easycommand.util.RegistryHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/**
 * 物品组件编辑器
 * /give 类型专用弹窗，支持名称/颜色/描述行/附魔/属性。
 * 弹窗渲染时强制裁剪，避免溢出。
 */
@Environment(EnvType.CLIENT)
public class GiveComponentsWidget extends AbstractParamWidget {

    /**
     * Only this flag decides whether the popup is drawn, whether it receives clicks, and whether
     * getActualHeight reports 260.
     */
    private boolean expanded;
    private String name = "";
    private String nameColor = "white";
    private final List<LoreLine> lore = new ArrayList<>();
    private final List<Ench> enchants = new ArrayList<>();
    private final List<Attr> attrs = new ArrayList<>();

    @Environment(EnvType.CLIENT)
    private static class LoreLine { String text = ""; String color = "white"; }
    @Environment(EnvType.CLIENT)
    private static class Ench { String id = "minecraft:sharpness"; int level = 1; }
    @Environment(EnvType.CLIENT)
    private static class Attr { String type = "minecraft:max_health"; double amount = 1.0; }

    /**
     * Stays null until the enchantment search is first shown, then holds the registry ids for the
     * rest of the widget's life.
     */
    private List<class_2960> allEnchants;
    private final ScrollableList<class_2960> enchDropdown = new ScrollableList<>();
    private boolean showEnchSearch;
    private String searchBuf = "";

    private int editWhat = -1; // 0=name,1=lore,2=color,3=level,4=numval
    /**
     * Indexes lore, enchants or attrs, whichever list editWhat selects. commitEdit checks it
     * against the list size before writing.
     */
    private int editIdx;
    private String editBuf = "";

    /**
     * The order of this array is the order in which a click cycles name and lore colours. After
     * the last entry it wraps back to white.
     */
    private static final String[] COLORS = {
            "white","gold","red","aqua","yellow","green","blue",
            "light_purple","dark_purple","gray","dark_gray","black",
            "dark_red","dark_blue","dark_green","dark_aqua"
    };

    /**
     * 20 is the collapsed height, which getActualHeight reports until the popup is expanded.
     */
    public GiveComponentsWidget(ParamDef param) { super(param); this.height = 20; }
    public boolean isExpanded() { return expanded; }

    /**
     * Returns an empty string when there is no name, no non-blank lore, no enchantment and no
     * attribute. For example, a name "Sword" in gold with sharpness 1 gives
     * [minecraft:custom_name={"text":"Sword","color":"gold"},minecraft:enchantments={"minecraft:sharpness":1}].
     */
    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder("[");
        // Set by the first section that is written, so each later section is preceded by exactly
        // one comma.
        boolean has = false;
        if (!name.isEmpty()) {
            has = true;
            sb.append("minecraft:custom_name={\"text\":\"").append(esc(name))
                    .append("\",\"color\":\"").append(nameColor).append("\"}");
        }
        // 过滤空行
        List<LoreLine> validLore = new ArrayList<>();
        for (LoreLine l : lore) {
            if (!l.text.trim().isEmpty()) validLore.add(l);
        }
        if (!validLore.isEmpty()) {
            if (has) sb.append(",");
            has = true;
            sb.append("minecraft:lore=[");
            for (int i = 0; i < validLore.size(); i++) {
                if (i > 0) sb.append(",");
                LoreLine l = validLore.get(i);
                sb.append("{\"text\":\"").append(esc(l.text))
                        .append("\",\"color\":\"").append(l.color).append("\"}");
            }
            sb.append("]");
        }
        if (!enchants.isEmpty()) {
            if (has) sb.append(",");
            has = true;
            sb.append("minecraft:enchantments={");
            for (int i = 0; i < enchants.size(); i++) {
                if (i > 0) sb.append(",");
                Ench e = enchants.get(i);
                sb.append("\"").append(e.id).append("\":").append(e.level);
            }
            sb.append("}");
        }
        if (!attrs.isEmpty()) {
            if (has) sb.append(",");
            has = true;
            // Unlike the other sections, this key is written without a namespace prefix.
            sb.append("attribute_modifiers=[");
            for (int i = 0; i < attrs.size(); i++) {
                if (i > 0) sb.append(",");
                Attr a = attrs.get(i);
                // Each modifier gets the fixed operation add_value, an empty id and slot any. The
                // amount is cast to int, so 1.7 is written as 1.
                sb.append("{type:\"").append(a.type).append("\",amount:")
                        .append((int) a.amount).append(",operation:\"add_value\",id:\"\",slot:\"any\"}");
            }
            sb.append("]");
        }
        sb.append("]");
        return has ? sb.toString() : "";
    }
    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added in front of a
     * quote is not doubled again. For example, a"b becomes a\"b.
     */
    private String esc(String s) { return s.replace("\\","\\\\").replace("\"","\\\""); }
    /** One name or lore entry, enchantment or attribute, as getValue writes them. */
    private static final Pattern ENTRY = Pattern.compile("(custom_name=)?\\{\"text\":\"((?:\\\\.|[^\"\\\\])*)\",\"color\":\"(\\w+)\"}"
            + "|\"([^\"]+)\":(-?\\d+)|\\{type:\"([^\"]*)\",amount:(-?\\d+),");
    /** Reads back exactly what getValue writes, so an opened preset lists its components again. */
    @Override public void setValue(String v) {
        // Everything is reset to its defaults first, so loading a value replaces the current
        // components instead of adding to them.
        name = ""; nameColor = "white"; lore.clear(); enchants.clear(); attrs.clear();
        Matcher m = ENTRY.matcher(v);
        while (m.find()) {
            // Group 2 is set only by the text-object alternative. Group 1 tells a custom name
            // apart from a lore line.
            if (m.group(2) != null) {
                // Removes the escapes that esc added by replacing each backslash pair with its
                // second character.
                String text = m.group(2).replaceAll("\\\\(.)", "$1");
                if (m.group(1) != null) { name = text; nameColor = m.group(3); continue; }
                LoreLine l = new LoreLine(); l.text = text; l.color = m.group(3); lore.add(l);
            } else if (m.group(4) != null) {
                Ench e = new Ench(); e.id = m.group(4); e.level = Integer.parseInt(m.group(5)); enchants.add(e);
            } else {
                // This is the attribute alternative. Its amount is matched as an integer, because
                // that is how getValue writes it.
                Attr a = new Attr(); a.type = m.group(6); a.amount = Integer.parseInt(m.group(7)); attrs.add(a);
            }
        }
    }

    /**
     * The label is always drawn. The background and hint text are drawn only while collapsed,
     * because the popup covers the same origin when it is open.
     */
    public void renderCollapsed(class_332 ctx, class_327 tr, int mx, int my) {
        renderLabel(ctx, tr);
        if (!expanded) {
            renderBackground(ctx, isHovered(mx, my) ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET);
            ctx.method_51433(tr, "⚙ 物品组件（点击展开，ESC关闭）", x + 4, y + (height - 8) / 2, Theme.TEXT_MUTED, false);
        }
    }

    public void renderPopup(class_332 ctx, class_327 tr, int mx, int my) {
        if (!expanded) return;
        // Render and click code compute pw and ph the same way, so the drawn area and the
        // clickable area stay the same size.
        int pw = Math.max(width, 340), ph = 260;

        // 弹窗背景
        ctx.method_25294(x, y, x + pw, y + ph, 0xF81A1A2E);
        ctx.method_25294(x, y, x + pw, y + 1, Theme.PRIMARY);
        ctx.method_25294(x, y + ph - 1, x + pw, y + ph, Theme.PRIMARY);
        ctx.method_25294(x, y, x + 1, y + ph, Theme.PRIMARY);
        ctx.method_25294(x + pw - 1, y, x + pw, y + ph, Theme.PRIMARY);

        // 强制裁剪：防止任何元素溢出弹窗边界
        ctx.method_44379(x + 2, y + 2, x + pw - 2, y + ph - 2);

        int ox = x + 8, oy = y + 6;

        // === 标题 ===
        ctx.method_51433(tr, "⚙ 物品组件  [ESC关闭]", ox, oy, Theme.TEXT_ACCENT, false);
        oy += 18;

        // === 名称 ===
        oy += 4;
        ctx.method_51433(tr, "📝 名称:", ox, oy, Theme.TEXT_ACCENT, false);
        oy += 14;
        // The 120 px to the right of the name field holds the colour text, which mouseClicked
        // treats as the colour-cycle area.
        int nfw = pw - 120;
        ctx.method_25294(ox, oy, ox + nfw, oy + 18, editWhat == 0 ? Theme.BG_INPUT : Theme.BG_WIDGET);
        ctx.method_51433(tr, name.isEmpty() ? "点击输入名称" : name, ox + 4, oy + 5,
                name.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);
        ctx.method_51433(tr, "● " + nameColor, ox + nfw + 4, oy + 5, colorCode(nameColor), false);
        oy += 24;

        // === 描述 ===
        ctx.method_51433(tr, "📄 描述:", ox, oy, Theme.TEXT_ACCENT, false);
        ctx.method_25294(ox + 60, oy - 2, ox + 110, oy + 14, Theme.PRIMARY);
        ctx.method_51433(tr, "+ 添加行", ox + 64, oy, Theme.TEXT_PRIMARY, false);
        oy += 18;

        for (int i = 0; i < lore.size(); i++) {
            LoreLine l = lore.get(i);
            ctx.method_25294(ox, oy, ox + pw - 50, oy + 16, Theme.BG_WIDGET);
            // Long lore is shortened for display only. A 20-character line shows its first 14
            // characters plus "..".
            String t = l.text.isEmpty() ? "(空)" : l.text.length() > 16 ? l.text.substring(0, 14) + ".." : l.text;
            ctx.method_51433(tr, "●" + l.color + " " + t, ox + 4, oy + 4, Theme.TEXT_PRIMARY, false);
            ctx.method_25294(ox + pw - 48, oy, ox + pw - 4, oy + 16, Theme.ERROR);
            ctx.method_51433(tr, "✕", ox + pw - 44, oy + 4, Theme.TEXT_PRIMARY, false);
            oy += 18;
        }

        // === 附魔 ===
        oy += 4;
        ctx.method_51433(tr, "✨ 附魔:", ox, oy, Theme.TEXT_ACCENT, false);
        ctx.method_25294(ox + 60, oy - 2, ox + 110, oy + 14, Theme.PRIMARY);
        ctx.method_51433(tr, "+ 添加附魔", ox + 64, oy, Theme.TEXT_PRIMARY, false);
        oy += 18;

        for (int i = 0; i < enchants.size(); i++) {
            Ench e = enchants.get(i);
            // 10 is the length of "minecraft:", so vanilla ids are shown without their namespace.
            String did = e.id.startsWith("minecraft:") ? e.id.substring(10) : e.id;
            ctx.method_25294(ox, oy, ox + pw - 50, oy + 16, Theme.BG_WIDGET);
            ctx.method_51433(tr, did + " Lv." + e.level, ox + 4, oy + 4, Theme.TEXT_PRIMARY, false);
            ctx.method_25294(ox + pw - 48, oy, ox + pw - 4, oy + 16, Theme.ERROR);
            ctx.method_51433(tr, "✕", ox + pw - 44, oy + 4, Theme.TEXT_PRIMARY, false);
            oy += 18;
        }

        // === 属性 ===
        oy += 4;
        ctx.method_51433(tr, "💪 属性:", ox, oy, Theme.TEXT_ACCENT, false);
        ctx.method_25294(ox + 60, oy - 2, ox + 110, oy + 14, Theme.PRIMARY);
        ctx.method_51433(tr, "+ 添加属性", ox + 64, oy, Theme.TEXT_PRIMARY, false);
        oy += 18;

        for (int i = 0; i < attrs.size(); i++) {
            Attr a = attrs.get(i);
            // The amount is shown truncated to int, which matches what getValue will write.
            String al = shortType(a.type) + " +" + (int) a.amount;
            ctx.method_25294(ox, oy, ox + pw - 50, oy + 16, Theme.BG_WIDGET);
            ctx.method_51433(tr, al, ox + 4, oy + 4, Theme.TEXT_PRIMARY, false);
            ctx.method_25294(ox + pw - 48, oy, ox + pw - 4, oy + 16, Theme.ERROR);
            ctx.method_51433(tr, "✕", ox + pw - 44, oy + 4, Theme.TEXT_PRIMARY, false);
            oy += 18;
        }

        // 解除裁剪
        ctx.method_44380();

        // === 以下渲染在裁剪外 ===

        // === 附魔搜索下拉 ===
        if (showEnchSearch) {
            // Loaded once, on the first frame the search is open.
            if (allEnchants == null) allEnchants = RegistryHelper.getAllEnchantmentIds();
            // A case-insensitive substring filter that is rebuilt every frame from searchBuf.
            List<class_2960> f = searchBuf.isEmpty() ? allEnchants :
                    allEnchants.stream().filter(id -> id.toString().toLowerCase().contains(searchBuf.toLowerCase())).toList();
            int dw = 180, dh = 150;
            // This area, 180 by 150 at x+120 and y+100, lies inside the popup because the popup is
            // at least 340 wide and 260 tall. It is drawn after the clip is removed, so it paints
            // over the rows below it.
            int dx = x + 120, dy = y + 100;
            ctx.method_25294(dx, dy, dx + dw, dy + dh, 0xFD22223A);
            ctx.method_25294(dx, dy, dx + dw, dy + 1, Theme.PRIMARY);
            ctx.method_25294(dx + 2, dy + 2, dx + dw - 2, dy + 20, Theme.BG_INPUT);
            ctx.method_51433(tr, searchBuf.isEmpty() ? "搜索..." : searchBuf,
                    dx + 5, dy + 6, searchBuf.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);
            // The dropdown is repositioned and refilled every frame. Its list starts 24 px below
            // the top, under the search box.
            enchDropdown.setPosition(dx + 2, dy + 24, dw - 4, dh - 28)
                    .setItemHeight(18)
                    .setRenderer((ct, fnt, id, ix, iy, iw, hv, sel) -> {
                        if (hv) ct.method_25294(ix, iy, ix + iw, iy + 18, Theme.PRIMARY);
                        String sid = id.toString();
                        if (sid.startsWith("minecraft:")) sid = sid.substring(10);
                        ct.method_51433(fnt, sid, ix + 4, iy + 5, hv ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
                    });
            enchDropdown.setItems(f);
            enchDropdown.render(ctx, tr, mx, my);
        }

        // === 内联编辑框（在弹窗底部） ===
        if (editWhat >= 0) {
            // The edit box sits 30 px above the popup's bottom edge and can cover the last rows
            // when the lists are long.
            int ey = y + ph - 30, ew = pw - 16;
            ctx.method_25294(ox, ey, ox + ew, ey + 22, 0xFD22223A);
            ctx.method_25294(ox, ey, ox + ew, ey + 1, Theme.PRIMARY);
            ctx.method_51433(tr, (editWhat == 0 ? "名称" : editWhat == 1 ? "描述" :
                            editWhat == 2 ? "颜色" : editWhat == 3 ? "等级" : "数值") + ":",
                    ox + 3, ey + 3, Theme.TEXT_ACCENT, false);
            ctx.method_25294(ox + 50, ey + 4, ox + ew - 8, ey + 20, Theme.BG_INPUT);
            // The cursor is shown for 530 ms of every second, which makes it blink.
            ctx.method_51433(tr, editBuf + (System.currentTimeMillis() % 1000 < 530 ? "|" : ""),
                    ox + 53, ey + 7, Theme.TEXT_PRIMARY, false);
        }
    }

    @Override
    public void render(class_332 ctx, class_327 tr, int mx, int my, float d) {
        // The collapsed part is drawn first so that the popup paints over it.
        renderCollapsed(ctx, tr, mx, my);
        renderPopup(ctx, tr, mx, my);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int pw = Math.max(width, 340), ph = 260;

        // While collapsed, only a click on the widget itself is consumed; that click focuses and
        // expands the widget.
        if (!expanded) {
            if (!isHovered(mx, my)) return false;
            focused = true; expanded = true; return true;
        }

        // A click anywhere outside the popup closes it and is still consumed. Any pending edit is
        // discarded rather than committed.
        if (my < y || my > y + ph || mx < x || mx > x + pw) {
            close(); return true;
        }

        // 附魔搜索下拉
        if (showEnchSearch) {
            // Any click while the search is open closes the search. Only a click that the dropdown
            // consumes and that leaves an item selected adds an enchantment, at the default level
            // 1.
            if (enchDropdown.mouseClicked(mx, my, button)) {
                class_2960 sel = enchDropdown.getSelectedItem();
                if (sel != null) {
                    enchants.add(new Ench());
                    enchants.get(enchants.size() - 1).id = sel.toString();
                }
                showEnchSearch = false; return true;
            }
            showEnchSearch = false; return true;
        }

        // 编辑框
        if (editWhat >= 0) {
            // While an edit is open, the next click inside the popup only commits the edit, even
            // if it lands on another control.
            commitEdit();
            return true;
        }

        // These hit-test offsets must track the y steps in renderPopup (title y+6 plus 18, then
        // plus 4 and 14 gives the name field at y+42; each section's rows start 18 below its add
        // button). Changing the popup layout without changing this breaks clicks.
        int ox = x + 8, oy = y + 24; // 匹配实际标题高度

        // 名称
        oy += 18;
        // This field ends 4 px short of where the colour area begins, leaving a small gap that
        // belongs to neither.
        if (mx >= ox && mx <= ox + pw - 124 && my >= oy && my <= oy + 18) {
            editWhat = 0; editBuf = name; return true;
        }
        if (mx >= ox + pw - 120 && mx <= ox + pw - 4 && my >= oy && my <= oy + 18) {
            cycleNameColor(); return true;
        }

        // 描述添加
        oy += 24;
        if (mx >= ox + 60 && mx <= ox + 110 && my >= oy - 2 && my <= oy + 14) {
            lore.add(new LoreLine()); return true;
        }

        // Lore
        oy += 18;
        for (int i = 0; i < lore.size(); i++) {
            if (mx >= ox + pw - 48 && mx <= ox + pw - 4 && my >= oy && my <= oy + 16) {
                // The delete button is tested before the row body, which it overlaps on the x
                // axis. Returning right after the remove keeps the loop from reading a shifted
                // list.
                lore.remove(i); return true;
            }
            // The colour dot is the row's first 30 px, so it is tested before the row body.
            if (mx >= ox && mx <= ox + 30 && my >= oy && my <= oy + 16) {
                cycleLoreColor(i); return true;
            }
            if (mx >= ox && mx <= ox + pw - 50 && my >= oy && my <= oy + 16) {
                editWhat = 1; editIdx = i; editBuf = lore.get(i).text; return true;
            }
            oy += 18;
        }

        // 附魔添加
        oy += 4;
        if (mx >= ox + 60 && mx <= ox + 110 && my >= oy - 2 && my <= oy + 14) {
            // Opening the search clears the previous query.
            showEnchSearch = true; searchBuf = ""; return true;
        }

        // 附魔列表
        oy += 18;
        for (int i = 0; i < enchants.size(); i++) {
            if (mx >= ox + pw - 48 && mx <= ox + pw - 4 && my >= oy && my <= oy + 16) {
                enchants.remove(i); return true;
            }
            if (mx >= ox && mx <= ox + pw - 50 && my >= oy && my <= oy + 16) {
                // The level is edited as text and parsed when the edit is committed.
                editWhat = 3; editIdx = i; editBuf = String.valueOf(enchants.get(i).level); return true;
            }
            oy += 18;
        }

        // 属性添加
        oy += 4;
        if (mx >= ox + 60 && mx <= ox + 110 && my >= oy - 2 && my <= oy + 14) {
            attrs.add(new Attr()); return true;
        }

        // 属性列表
        oy += 18;
        for (int i = 0; i < attrs.size(); i++) {
            if (mx >= ox + pw - 48 && mx <= ox + pw - 4 && my >= oy && my <= oy + 16) {
                attrs.remove(i); return true;
            }
            if (mx >= ox && mx <= ox + pw - 50 && my >= oy && my <= oy + 16) {
                // The edit starts from the truncated int, so committing it unchanged drops any
                // fraction.
                editWhat = 4; editIdx = i; editBuf = String.valueOf((int) attrs.get(i).amount); return true;
            }
            oy += 18;
        }

        // A click inside the popup that hits no control is still consumed, so widgets underneath
        // do not receive it.
        return true;
    }

    /**
     * A number that fails to parse leaves the old value in place. The edit mode is cleared in
     * every case, and an empty name clears the name, which getValue then leaves out.
     */
    private void commitEdit() {
        if (editWhat == 0) { name = editBuf; }
        else if (editWhat == 1 && editIdx < lore.size()) { lore.get(editIdx).text = editBuf; }
        else if (editWhat == 3 && editIdx < enchants.size()) { try { enchants.get(editIdx).level = Integer.parseInt(editBuf); } catch (Exception ignored) {} }
        else if (editWhat == 4 && editIdx < attrs.size()) { try { attrs.get(editIdx).amount = Double.parseDouble(editBuf); } catch (Exception ignored) {} }
        editWhat = -1;
    }

    /**
     * indexOf returns -1 for a colour not in the array, for example one read by setValue. The next
     * colour is then index 0, white. dark_aqua (index 15) also wraps to white.
     */
    private void cycleNameColor() { int i = Arrays.asList(COLORS).indexOf(nameColor); nameColor = COLORS[(i+1) % COLORS.length]; }
    private void cycleLoreColor(int i) { if (i < lore.size()) { int j = Arrays.asList(COLORS).indexOf(lore.get(i).color); lore.get(i).color = COLORS[(j+1) % COLORS.length]; } }

    /**
     * Drops any pending edit without committing it and hides the search. The lists themselves are
     * kept.
     */
    private void close() { expanded = false; editWhat = -1; showEnchSearch = false; }

    @Override
    public boolean charTyped(char chr, int mod) {
        // The search box takes characters before the edit box does. Control characters and DEL
        // (127) are ignored.
        if (showEnchSearch && chr >= 32 && chr != 127) { searchBuf += chr; return true; }
        if (editWhat >= 0 && chr >= 32 && chr != 127) { editBuf += chr; return true; }
        return false;
    }

    @Override
    public boolean keyPressed(int kc, int sc, int mod) {
        // Escape while expanded closes the whole popup first, so this line sees it before either
        // sub-mode does.
        if (kc == GLFW.GLFW_KEY_ESCAPE && expanded) { close(); return true; }
        if (showEnchSearch) {
            if (kc == GLFW.GLFW_KEY_ESCAPE) { showEnchSearch = false; return true; }
            if (kc == GLFW.GLFW_KEY_BACKSPACE && !searchBuf.isEmpty()) { searchBuf = searchBuf.substring(0, searchBuf.length()-1); return true; }
            // In search mode, keys other than Backspace are not consumed and pass on to other
            // handlers.
            return false;
        }
        if (editWhat >= 0) {
            if (kc == GLFW.GLFW_KEY_ESCAPE) { editWhat = -1; return true; }
            if (kc == GLFW.GLFW_KEY_ENTER) { commitEdit(); return true; }
            if (kc == GLFW.GLFW_KEY_BACKSPACE && !editBuf.isEmpty()) { editBuf = editBuf.substring(0, editBuf.length()-1); return true; }
            // While editing, every key is consumed, so other handlers never see it.
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double h, double v) {
        // Scrolling is forwarded only while the search is open, and is then always consumed.
        if (showEnchSearch) { enchDropdown.mouseScrolled(mx, my, h, v); return true; }
        return false;
    }

    /**
     * 260 matches ph in renderPopup and mouseClicked.
     */
    @Override public int getActualHeight() { return expanded ? 260 : height; }

    private int colorCode(String c) {
        // Values are opaque ARGB. Any name not listed, white included, gives opaque white.
        return switch (c) {
            case "gold" -> 0xFFFFAA00; case "red" -> 0xFFFF5555;
            case "aqua" -> 0xFF55FFFF; case "yellow" -> 0xFFFFFF55;
            case "green" -> 0xFF55FF55; case "blue" -> 0xFF5555FF;
            case "light_purple" -> 0xFFFF55FF; case "dark_purple" -> 0xFFAA00AA;
            case "gray" -> 0xFFAAAAAA; case "dark_gray" -> 0xFF555555;
            case "black" -> 0xFF000000; case "dark_red" -> 0xFFAA0000;
            case "dark_blue" -> 0xFF0000AA; case "dark_green" -> 0xFF00AA00;
            case "dark_aqua" -> 0xFF00AAAA;
            default -> 0xFFFFFFFF;
        };
    }

    /**
     * Strips the vanilla namespace, then shortens names longer than 8 characters to 7 plus ".".
     * For example, max_health becomes max_hea.
     */
    private String shortType(String t) {
        if (t.startsWith("minecraft:")) t = t.substring(10);
        return t.length() > 8 ? t.substring(0, 7) + "." : t;
    }
}
