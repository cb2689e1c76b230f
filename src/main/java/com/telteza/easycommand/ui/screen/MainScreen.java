/*
 * Lists command schemas from the shared SchemaLoader, narrowed by a selected category and a search
 * string, and opens an EditorScreen for the clicked entry. method_25426 builds the CategoryTab,
 * SearchBar and ScrollableList and wires their callbacks so that each category or text change
 * calls refreshList, which recomputes filteredCommands and hands it to the list. method_25394
 * draws the widgets, a count of the filtered commands and three bottom buttons. method_25402
 * recomputes those button rectangles with the same arithmetic to open the history, presets or
 * settings screen. Scroll, key and character input go to the list or search bar first and fall
 * through to the superclass otherwise.
 */
package com.telteza.easycommand.ui.screen;

import com.telteza.easycommand.EasyCommandClient;
import com.telteza.easycommand.schema.CommandCategory;
import com.telteza.easycommand.schema.CommandSchema;
import com.telteza.easycommand.schema.SchemaLoader;
import com.telteza.easycommand.ui.component.CategoryTab;
import com.telteza.easycommand.ui.component.ScrollableList;
import com.telteza.easycommand.ui.component.SearchBar;
import com.telteza.easycommand.ui.theme.Theme;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class MainScreen extends class_437 {

    /**
     * Fetched once in the constructor; every query in refreshList goes through it.
     */
    private final SchemaLoader schemaLoader;
    private CategoryTab categoryTab;
    private SearchBar searchBar;
    private ScrollableList<CommandSchema> commandList;
    /**
     * Replaced wholesale by each refreshList; it is both the list's content and the number shown
     * by the count label.
     */
    private List<CommandSchema> filteredCommands = new ArrayList<>();
    private String currentSearch = "";
    /**
     * Null means no category filter; both steps of refreshList check for it.
     */
    private CommandCategory currentCategory;

    /**
     * Used by both the drawBtn calls and the click rectangles, so drawn and clickable areas match
     * only while both sides use these constants with the same offsets.
     */
    private static final int BTN_W = 70;
    private static final int BTN_H = 20;
    private static final int MARGIN = 10;

    public MainScreen(class_2561 title) {
        super(title);
        this.schemaLoader = EasyCommandClient.getSchemaLoader();
    }

    @Override
    protected void method_25426() {
        // Content width leaves MARGIN on each side; a 320-pixel-wide screen gives 300.
        int cw = this.field_22789 - 20;

        // 分类选项卡
        this.categoryTab = new CategoryTab()
                .setPosition(MARGIN, MARGIN);
        this.categoryTab.init();
        // The callback stores the category before refreshing, so refreshList filters on the new
        // value.
        this.categoryTab.setOnSelect(c -> { this.currentCategory = c; this.refreshList(); });

        // The search bar sits 4 pixels below the tabs; a tab height of 20 gives sy = 34.
        int sy = MARGIN + this.categoryTab.getHeight() + 4;

        // 搜索栏
        this.searchBar = new SearchBar()
                .setPosition(MARGIN, sy, cw)
                .setPlaceholder(class_2561.method_43471("easycommand.screen.main.search").getString())
                .setOnTextChanged(t -> { this.currentSearch = t; this.refreshList(); });

        // The list starts 30 below the search bar, and lh leaves 40 pixels at the bottom for the
        // button row drawn at height - 26; height 240 with sy 34 gives ly 64 and lh 136.
        int ly = sy + 30;
        int lh = this.field_22790 - ly - 40;

        // 命令列表
        this.commandList = new ScrollableList<CommandSchema>()
                .setPosition(MARGIN, ly, cw, lh)
                .setItemHeight(28)
                .setRenderer((ctx, tr, s, x, y, w, hv, sel) -> {
                    // The 26-pixel background inside a 28-pixel item leaves a 2-pixel gap between
                    // rows; hover colour takes precedence over selection colour.
                    ctx.method_25294(x, y, x + w, y + 26,
                            hv ? Theme.PRIMARY : (sel ? Theme.BG_WIDGET_HOVER : Theme.BG_WIDGET));
                    ctx.method_51433(tr, "/" + s.getName(), x + 8, y + 3, Theme.TEXT_ACCENT, false);
                    // A null description leaves only the name line in the row.
                    if (s.getDescription() != null) {
                        ctx.method_51433(tr, s.getDescription(), x + 8, y + 15, Theme.TEXT_MUTED, false);
                    }
                    // 分类标签
                    String cat = class_2561.method_43471("easycommand.category." +
                            s.getCategory().name().toLowerCase()).getString();
                    // Right-aligned by subtracting the label's measured width, 6 pixels in from
                    // the row's right edge.
                    ctx.method_51433(tr, cat, x + w - tr.method_1727(cat) - 6, y + 3, Theme.TEXT_SECONDARY, false);
                })
                .setOnClick(s -> {
                    // Guards against a click that yields no item.
                    if (s != null) {
                        class_310.method_1551().method_1507(
                                new EditorScreen(
                                        class_2561.method_43469("easycommand.screen.editor.title", s.getName()),
                                        s
                                )
                        );
                    }
                });

        // Fills the list once so it shows commands before any tab or text input.
        this.refreshList();
    }

    /**
     * With an empty search, the list is either the category's commands or a copy of all commands.
     * With search text, it is the search results.
     */
    private void refreshList() {
        this.filteredCommands = this.currentSearch.isEmpty() ?
                (this.currentCategory != null ? schemaLoader.getByCategory(this.currentCategory) : new ArrayList<>(schemaLoader.getAll())) :
                schemaLoader.search(this.currentSearch);
        // Restricts search results to the chosen category, since the search branch ignores
        // currentCategory.
        if (this.currentCategory != null) {
            this.filteredCommands.removeIf(s -> s.getCategory() != this.currentCategory);
        }
        this.commandList.setItems(this.filteredCommands);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Full-screen background first, so everything after is drawn over it.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, Theme.BG_MAIN);

        class_327 tr = this.field_22793;
        ctx.method_27534(tr, this.field_22785, this.field_22789 / 2, 6, Theme.TEXT_PRIMARY);

        this.categoryTab.render(ctx, tr, mx, my);
        this.searchBar.render(ctx, tr, mx, my);
        this.commandList.render(ctx, tr, mx, my);

        // 命令数量
        ctx.method_51433(tr, this.filteredCommands.size() + " 条命令",
                this.field_22789 - MARGIN - tr.method_1727("99 条命令"), this.searchBar.y + 22, Theme.TEXT_MUTED, false);

        // 底部按钮
        int by = this.field_22790 - 26;
        // Buttons are spaced BTN_W + 6 apart: with MARGIN 10 and BTN_W 70 their x values are 10,
        // 86 and 162.
        drawBtn(ctx, tr, MARGIN, by, BTN_W, BTN_H, "📜 历史", mx, my);
        drawBtn(ctx, tr, MARGIN + BTN_W + 6, by, BTN_W, BTN_H, "💾 预设", mx, my);
        drawBtn(ctx, tr, MARGIN + BTN_W * 2 + 12, by, BTN_W, BTN_H, "⚙ 设置", mx, my);
    }

    private void drawBtn(class_332 ctx, class_327 tr, int bx, int by, int bw, int bh, String t, int mx, int my) {
        // Edges are inclusive, the same test isInRect applies in method_25402.
        boolean hv = mx >= bx && mx <= bx + bw && my >= by && my <= by + bh;
        ctx.method_25294(bx, by, bx + bw, by + bh, hv ? Theme.PRIMARY : Theme.BG_WIDGET);
        // Centres the label, taking text as 8 pixels tall: for bh 20 the text starts 6 below the
        // top.
        ctx.method_51433(tr, t, bx + (bw - tr.method_1727(t)) / 2, by + (bh - 8) / 2, Theme.TEXT_PRIMARY, false);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean wasHandled) {
        // Widgets get the click first; the bottom buttons are tested only when none of them
        // consumed it.
        if (this.categoryTab.mouseClicked(click.comp_4798(), click.comp_4799(), click.method_74245())) return true;
        if (this.searchBar.mouseClicked(click.comp_4798(), click.comp_4799(), click.method_74245())) return true;
        if (this.commandList.mouseClicked(click.comp_4798(), click.comp_4799(), click.method_74245())) return true;

        // Must equal the by in method_25394, or clicks would miss the drawn buttons.
        int by = this.field_22790 - 26;
        if (isInRect(click.comp_4798(), click.comp_4799(), MARGIN, by, BTN_W, BTN_H)) {
            class_310.method_1551().method_1507(new HistoryScreen(class_2561.method_43471("easycommand.screen.history.title")));
            return true;
        }
        if (isInRect(click.comp_4798(), click.comp_4799(), MARGIN + BTN_W + 6, by, BTN_W, BTN_H)) {
            class_310.method_1551().method_1507(new PresetsScreen(class_2561.method_43471("easycommand.screen.presets.title")));
            return true;
        }
        if (isInRect(click.comp_4798(), click.comp_4799(), MARGIN + BTN_W * 2 + 12, by, BTN_W, BTN_H)) {
            class_310.method_1551().method_1507(new SettingsScreen(class_2561.method_43471("easycommand.screen.settings.title")));
            return true;
        }

        return super.method_25402(click, wasHandled);
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        // The list scrolls first; the superclass sees the event only if the list declines it.
        return this.commandList.mouseScrolled(mx, my, h, v) || super.method_25401(mx, my, h, v);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Keys go to the search bar first, so its editing keys are not also handled by the
        // superclass.
        return this.searchBar.keyPressed(input.comp_4795(), input.comp_4796(), input.comp_4797()) || super.method_25404(input);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        return this.searchBar.charTyped((char) input.comp_4793(), input.comp_4794()) || super.method_25400(input);
    }

    private boolean isInRect(double mx, double my, int rx, int ry, int rw, int rh) {
        return mx >= rx && mx <= rx + rw && my >= ry && my <= ry + rh;
    }

    @Override
    public void method_25419() {
        super.method_25419();
    }
}
