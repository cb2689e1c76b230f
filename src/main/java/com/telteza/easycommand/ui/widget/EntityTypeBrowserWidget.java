/*
 * Lets the user pick an entity type ID, kept as text in value, through a collapsed button that
 * opens a searchable popup. A click on the button loads the registry IDs once into allTypes,
 * clears the filter and fills typeList. Typed characters and Backspace edit filter and refill the
 * list through refreshList, which matches case-insensitively against the full ID. A click on a
 * list row copies that ID into value and closes the popup. Escape, or a click outside the popup
 * box, closes it without changing value. While the popup is open, getActualHeight reports 180 so
 * the layout can make room for it.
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

/**
 * 完整实体类型浏览参数控件。
 * <p>该组件默认显示当前所选实体类型，点击后展开搜索与列表，列表内容由
 * {@link RegistryHelper#getAllEntityTypeIds()} 提供。</p>
 */
@Environment(EnvType.CLIENT)
public class EntityTypeBrowserWidget extends AbstractParamWidget {

    /**
     * Default selection, also used by setValue when it is given null; a non-null template default
     * replaces it in the constructor.
     */
    private String value = "minecraft:cow";
    /**
     * While false, renderPopup draws nothing and charTyped, keyPressed and mouseScrolled ignore
     * their events.
     */
    private boolean browsing = false;
    /**
     * Search text; it is cleared on every open and close, so a reopened popup lists every type.
     */
    private String filter = "";

    private final ScrollableList<class_2960> typeList = new ScrollableList<>();
    /**
     * Registry IDs loaded on the first open and reused for every later filter.
     */
    private List<class_2960> allTypes;

    /**
     * 创建实体类型浏览控件，并用参数默认值初始化当前选择。
     *
     * @param paramDef 来自命令模板的参数定义，包含名称标签和默认实体类型值
     */
    public EntityTypeBrowserWidget(ParamDef paramDef) {
        super(paramDef);
        this.height = 20;
        if (paramDef.getDefaultValue() != null) {
            this.value = paramDef.getDefaultValue();
        }
    }

    /**
     * 判断实体类型列表浮层当前是否展开。
     *
     * @return 展开返回 true，收起则返回 false
     */
    public boolean isBrowsing() { return browsing; }

    /**
     * 读取当前选择的完整实体类型 ID。
     *
     * @return 实体类型 ID，如 "minecraft:cow"
     */
    @Override public String getValue() { return value; }

    /**
     * 设置当前选择的完整实体类型 ID。
     *
     * @param v 要设置的实体类型 ID；为 null 时回退为默认牛类型
     */
    @Override public void setValue(String v) { this.value = (v != null) ? v : "minecraft:cow"; }

    /**
     * 渲染收起状态下的实体类型选择按钮，显示去掉 "minecraft:" 前缀的类型名和展开箭头。
     *
     * @param ctx   屏幕绘制上下文，写入标签和当前实体类型文本
     * @param tr    Minecraft 字体渲染器，用于绘制文本
     * @param mx    鼠标 X 坐标，用于悬停高亮按钮
     * @param my    鼠标 Y 坐标，用于悬停高亮按钮
     */
    public void renderCollapsed(class_332 ctx, class_327 tr, int mx, int my) {
        renderLabel(ctx, tr);
        // The open popup is drawn from this same corner and covers the button, so only the label
        // is drawn then.
        if (!browsing) {
            int bg = isHovered(mx, my) ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET;
            renderBackground(ctx, bg);
            String d = value;
            // Strips the 10-character "minecraft:" namespace for display only, so "minecraft:cow"
            // shows as "cow"; IDs in other namespaces stay whole, and value keeps the full ID.
            if (d.startsWith("minecraft:")) d = d.substring(10);
            ctx.method_51433(tr, "🐄 " + d, x + 4, y + (height - 8) / 2, Theme.TEXT_PRIMARY, false);
            ctx.method_51433(tr, "▼", x + width - 12, y + (height - 8) / 2, Theme.TEXT_SECONDARY, false);
        }
    }

    /**
     * 渲染实体类型浏览弹层，包含输入搜索框和按完整注册 ID 过滤的实体列表。
     *
     * @param ctx   屏幕绘制上下文，写入搜索框、悬停项和类型 ID
     * @param tr    Minecraft 字体渲染器，用于绘制输入文本与列表名字
     * @param mx    鼠标 X 坐标，传递给浮层列表做悬停判断
     * @param my    鼠标 Y 坐标，传递给浮层列表做悬停判断
     */
    public void renderPopup(class_332 ctx, class_327 tr, int mx, int my) {
        if (!browsing) return;
        // The popup is at least 200 pixels wide and 180 tall, anchored at the widget's top-left;
        // mouseClicked's outside test and getActualHeight use the same sizes.
        int pw = Math.max(width, 200), ph = 180;
        ctx.method_25294(x, y, x + pw, y + ph, 0xF51A1A2E);
        // Four one-pixel strips draw the border along the top, bottom, left and right edges.
        ctx.method_25294(x, y, x + pw, y + 1, Theme.PRIMARY);
        ctx.method_25294(x, y + ph - 1, x + pw, y + ph, Theme.PRIMARY);
        ctx.method_25294(x, y, x + 1, y + ph, Theme.PRIMARY);
        ctx.method_25294(x + pw - 1, y, x + pw, y + ph, Theme.PRIMARY);
        ctx.method_25294(x + 2, y + 2, x + pw - 2, y + 22, Theme.BG_INPUT);
        // An empty filter shows a muted hint in place of the search text.
        String d = filter.isEmpty() ? "输入实体类型搜索..." : filter;
        ctx.method_51433(tr, d, x + 6, y + 7, filter.isEmpty() ? Theme.TEXT_MUTED : Theme.TEXT_PRIMARY, false);
        // The list sits below the 20-pixel search box and fills the rest of the popup: for a
        // 200-wide popup it is 196 wide and 150 tall, with 18-pixel rows.
        typeList.setPosition(x + 2, y + 26, pw - 4, ph - 30)
                .setItemHeight(18)
                .setRenderer((ctx2, font, id, itemX, itemY, itemWidth, hovered, selected) -> {
                    if (hovered) ctx2.method_25294(itemX, itemY, itemX + itemWidth, itemY + 18, Theme.PRIMARY);
                    String sid = id.toString();
                    // Rows use the same namespace stripping as the collapsed button.
                    if (sid.startsWith("minecraft:")) sid = sid.substring(10);
                    ctx2.method_51433(font, sid, itemX + 4, itemY + 5, hovered ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
                });
        typeList.render(ctx, tr, mx, my);
    }

    @Override
    public void render(class_332 ctx, class_327 tr, int mx, int my, float delta) {
        renderCollapsed(ctx, tr, mx, my); renderPopup(ctx, tr, mx, my);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (browsing) {
            // When the list reports the click as handled, its selected item becomes the new value,
            // and the popup closes with the filter reset.
            if (typeList.mouseClicked(mx, my, button)) {
                class_2960 sel = typeList.getSelectedItem();
                if (sel != null) value = sel.toString();
                browsing = false; filter = ""; return true;
            }
            // Clicks outside the popup box close it. Clicks inside it that miss a row still return
            // true, so they count as handled.
            if (my < y || my > y + 180 || mx < x || mx > x + Math.max(width, 200)) { browsing = false; filter = ""; return true; }
            return true;
        }
        // A click on the collapsed button opens the popup with an empty filter and the full type
        // list.
        if (isHovered(mx, my)) { focused = true; browsing = true; filter = ""; if (allTypes == null) allTypes = RegistryHelper.getAllEntityTypeIds(); refreshList(); return true; }
        // A click elsewhere while closed drops focus and reports the event as unhandled.
        focused = false; return false;
    }

    /**
     * 将键盘按键转换为搜索框过滤文本，并刷新实体类型列表。
     *
     * @param chr       键盘事件携带的字符值
     * @param modifiers 修饰键位掩码（未使用）
     * @return 本次按键用于更新搜索框时返回 true，否则返回 false
     */
    @Override
    public boolean charTyped(char chr, int modifiers) {
        if (!browsing) return false;
        // Only printable characters extend the filter; control codes below 32 and DEL (127) are
        // refused.
        if (chr >= 32 && chr != 127) {
            filter += chr;
            refreshList();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!browsing) return false;
        // Backspace on an empty filter falls through and returns false.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !filter.isEmpty()) {
            filter = filter.substring(0, filter.length() - 1);
            refreshList();
            return true;
        }
        // Escape closes the popup and leaves value as it was.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            browsing = false; filter = ""; return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double horizontal, double vertical) {
        if (browsing) {
            // Scrolling while open goes to the list, and the event is consumed even when the
            // pointer is outside it.
            typeList.mouseScrolled(mx, my, horizontal, vertical);
            return true;
        }
        return false;
    }

    @Override
    public int getActualHeight() { return browsing ? 180 : height; }

    private void refreshList() {
        if (allTypes == null) allTypes = RegistryHelper.getAllEntityTypeIds();
        // An empty filter shows the cached list itself. Otherwise both sides are lower-cased, so
        // "Cow" matches "minecraft:cow", and a namespace fragment such as "minecraft:" matches
        // every vanilla type.
        typeList.setItems(filter.isEmpty() ? allTypes :
                allTypes.stream().filter(id -> id.toString().toLowerCase().contains(filter.toLowerCase())).toList());
    }
}
