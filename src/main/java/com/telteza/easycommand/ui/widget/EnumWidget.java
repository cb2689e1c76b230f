/*
 * Shows one of the template's options as a button, with a dropdown list of all the options that
 * opens on click. The selection is stored only as selectedIndex. The list's items are the indices
 * 0..n-1, so the row renderer and getValue map back through options, showing getLabel but
 * returning getValue. A click on the button sets expanded, and the next click either picks a row
 * or just closes the list. While expanded, getActualHeight adds the list height so the layout
 * leaves room below the button.
 */
package com.telteza.easycommand.ui.widget;

import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.component.ScrollableList;
import com.telteza.easycommand.ui.theme.Theme;

import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * 枚举下拉选择参数控件。
 * <p>该组件以可点击按钮显示命令模板中的候选项，展开列表后只写入所选候选的真实值。</p>
 */
@Environment(EnvType.CLIENT)
public class EnumWidget extends AbstractParamWidget {

    /**
     * Never null: a missing option list becomes an empty list, which getValue and renderCollapsed
     * turn into "" and "---".
     */
    private final List<ParamDef.EnumOption> options;
    /**
     * Index into options. It stays 0 when options is empty, and getValue and renderCollapsed check
     * isEmpty before reading through it.
     */
    private int selectedIndex;
    private boolean expanded;

    private final ScrollableList<Integer> dropList = new ScrollableList<>();
    /**
     * Built on the first expand; options is final, so the index list never needs rebuilding.
     */
    private List<Integer> dropListItems;
    /**
     * Caps the dropdown height: with 20-pixel rows, at most 8 rows show at once and the rest are
     * reached by scrolling.
     */
    private static final int MAX_DROP_H = 160;

    /**
     * 创建枚举选择控件，并按默认值尽量恢复为匹配的候选项。
     *
     * @param paramDef 来自命令模板的参数定义，包含名称标签、候选项和默认值
     */
    public EnumWidget(ParamDef paramDef) {
        super(paramDef);
        this.height = 20;
        this.options = paramDef.getOptions() != null ? paramDef.getOptions() : List.of();
        int init = 0;
        // Compares the default with option values, not labels; with no match the first option
        // stays selected.
        if (paramDef.getDefaultValue() != null && !options.isEmpty()) {
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getValue().equals(paramDef.getDefaultValue())) { init = i; break; }
            }
        }
        this.selectedIndex = init;
    }

    /**
     * 判断候选项下拉浮层当前是否展开。
     *
     * @return 展开返回 true，收起则返回 false
     */
    public boolean isExpanded() { return expanded; }

    /**
     * 读取当前选中候选项写入命令的真实值。
     *
     * @return 命令值；没有候选项时返回空字符串
     */
    @Override public String getValue() { return options.isEmpty() ? "" : options.get(selectedIndex).getValue(); }

    /**
     * 按命令值恢复选中候选项；没有匹配时保持当前选择。
     *
     * @param v 命令值，用于匹配候选项的 value 而非显示标签
     */
    @Override public void setValue(String v) {
        for (int i = 0; i < options.size(); i++) {
            // If two options share a value, the first one wins.
            if (options.get(i).getValue().equals(v)) { selectedIndex = i; return; }
        }
    }

    /**
     * 渲染收起状态的枚举按钮，显示参数标签、当前候选项和展开箭头。
     *
     * @param ctx   屏幕绘制上下文，写入标签和当前候选项文本
     * @param tr    Minecraft 字体渲染器，用于绘制文本
     * @param mx    鼠标 X 坐标，用于悬停高亮按钮
     * @param my    鼠标 Y 坐标，用于悬停高亮按钮
     */
    public void renderCollapsed(class_332 ctx, class_327 tr, int mx, int my) {
        renderLabel(ctx, tr);
        int bg = isHovered(mx, my) ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET;
        renderBackground(ctx, bg);
        String d = options.isEmpty() ? "---" : options.get(selectedIndex).getLabel();
        ctx.method_51433(tr, d, x + 4, y + (height - 8) / 2, Theme.TEXT_PRIMARY, false);
        ctx.method_51433(tr, expanded ? "▲" : "▼", x + width - 12, y + (height - 8) / 2, Theme.TEXT_SECONDARY, false);
    }

    /**
     * 渲染已展开的候选项浮层，高亮鼠标悬停项和当前选中项。
     *
     * @param ctx   屏幕绘制上下文，写入候选区域、边框和选中标记
     * @param tr    Minecraft 字体渲染器，用于绘制候选项显示标签
     * @param mx    鼠标 X 坐标，传递给浮层列表做悬停判断
     * @param my    鼠标 Y 坐标，传递给浮层列表做悬停判断
     */
    public void renderExpanded(class_332 ctx, class_327 tr, int mx, int my) {
        if (!expanded) return;
        // The list starts one pixel below the button. For example, 3 options give 60 pixels, while
        // 12 options would give 240 and are capped to 160.
        int ly = y + height + 1, lh = Math.min(options.size() * 20, MAX_DROP_H);
        ctx.method_25294(x, ly, x + width, ly + lh, 0xF51A1A2E);
        ctx.method_25294(x, ly, x + width, ly + 1, Theme.PRIMARY);
        ctx.method_25294(x, ly + lh - 1, x + width, ly + lh, Theme.PRIMARY);
        ctx.method_25294(x, ly, x + 1, ly + lh, Theme.PRIMARY);
        ctx.method_25294(x + width - 1, ly, x + width, ly + lh, Theme.PRIMARY);
        dropList.setPosition(x, ly, width, lh)
                .setItemHeight(20)
                .setRenderer((ctx2, font, index, itemX, itemY, itemWidth, hovered, selected) -> {
                    if (hovered) ctx2.method_25294(itemX, itemY, itemX + itemWidth, itemY + 20, Theme.PRIMARY);
                    // A 3-pixel bar marks the current selection, found by comparing the row index
                    // with selectedIndex.
                    if (index == selectedIndex) ctx2.method_25294(itemX, itemY, itemX + 3, itemY + 20, Theme.PRIMARY_HOVER);
                    ctx2.method_51433(font, options.get(index).getLabel(), itemX + 6, itemY + 6, hovered ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY, false);
                });
        if (dropListItems == null) {
            dropListItems = IntStream.range(0, options.size()).boxed().toList();
            dropList.setItems(dropListItems);
        }
        dropList.render(ctx, tr, mx, my);
    }

    @Override
    public void render(class_332 ctx, class_327 tr, int mx, int my, float delta) {
        renderCollapsed(ctx, tr, mx, my); renderExpanded(ctx, tr, mx, my);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Clicks away from the button while the list is closed clear focus and go unhandled.
        if (!isHovered(mx, my) && !expanded) { focused = false; expanded = false; return false; }
        focused = true;
        if (expanded) {
            if (dropList.mouseClicked(mx, my, button)) {
                Integer sel = dropList.getSelectedItem();
                // 将下拉浮层中的选择写回离散索引；真实命令值仍由 getValue 通过 options 映射得到。
                if (sel != null) selectedIndex = sel;
                expanded = false;
                return true;
            }
            // While open, any click the list does not take, inside or outside it, just closes the
            // dropdown and is consumed.
            expanded = false;
            return true;
        }
        // Opening needs the pointer within the button's own row of height pixels, checked in
        // addition to isHovered.
        if (my >= y && my <= y + height) { expanded = true; return true; }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double horizontal, double vertical) {
        if (expanded) {
            dropList.mouseScrolled(mx, my, horizontal, vertical);
            return true;
        }
        return false;
    }

    @Override
    public int getActualHeight() {
        // For example, with 5 options this is 20 + 1 + 100 = 121 while open, which matches the
        // area renderExpanded draws below the button.
        return expanded ? height + 1 + Math.min(options.size() * 20, MAX_DROP_H) : height;
    }
}
