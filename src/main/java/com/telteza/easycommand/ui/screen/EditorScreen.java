/*
 * Builds an editing form for one command schema, with one widget per parameter stacked in a
 * scrolling band. The band sits between a header holding back and save buttons and a bottom strip
 * holding the command preview and an execute button. The builder is the shared store of parameter
 * values, and preset values passed in seed it before any widget exists. Every input event that a
 * visible widget consumes pushes all widget values into the builder, recomputes which widgets meet
 * their dependencies, repacks them and rebuilds the preview. Saving stores the builder's values as
 * a preset, and executing runs the previewed command and closes the screen.
 */
package com.telteza.easycommand.ui.screen;

import com.telteza.easycommand.EasyCommandClient;
import com.telteza.easycommand.command.CommandBuilder;
import com.telteza.easycommand.command.CommandExecutor;
import com.telteza.easycommand.preset.PresetData;
import com.telteza.easycommand.schema.CommandSchema;
import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.component.CommandPreviewBar;
import com.telteza.easycommand.ui.theme.Theme;
import com.telteza.easycommand.ui.widget.AbstractParamWidget;
import com.telteza.easycommand.ui.widget.BlockBrowserWidget;
import com.telteza.easycommand.ui.widget.BooleanWidget;
import com.telteza.easycommand.ui.widget.EnchantmentWidget;
import com.telteza.easycommand.ui.widget.EntitySelectorWidget;
import com.telteza.easycommand.ui.widget.EntityTypeBrowserWidget;
import com.telteza.easycommand.ui.widget.EnumWidget;
import com.telteza.easycommand.ui.widget.FloatWidget;
import com.telteza.easycommand.ui.widget.GiveComponentsWidget;
import com.telteza.easycommand.ui.widget.IntegerWidget;
import com.telteza.easycommand.ui.widget.ItemBrowserWidget;
import com.telteza.easycommand.ui.widget.ParticleBrowserWidget;
import com.telteza.easycommand.ui.widget.PositionWidget;
import com.telteza.easycommand.ui.widget.SoundBrowserWidget;
import com.telteza.easycommand.ui.widget.StringWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class EditorScreen extends class_437 {
    private final CommandSchema schema;
    /**
     * Holds the current value for each parameter key; widgets are seeded from it at layout and
     * write back to it through updatePreview.
     */
    private final CommandBuilder builder;
    /**
     * Every widget created from the schema, in parameter order, including hidden ones, so a hidden
     * widget keeps its value across relayouts.
     */
    private final List<AbstractParamWidget> allWidgets = new ArrayList<>();
    /**
     * The subset of allWidgets whose dependency is met, in the same order; only these are drawn
     * and receive input.
     */
    private List<AbstractParamWidget> widgets = new ArrayList<>();
    private final CommandPreviewBar previewBar = new CommandPreviewBar();

    private static final int MARGIN = 10;
    private static final int EXEC_W = 80, EXEC_H = 24;
    private static final int BACK_W = 50, SAVE_W = 70;
    /**
     * BOTTOM_H reserves the strip under the scrolling band for the preview bar and the execute
     * button.
     */
    private static final int HEADER_H = 28, BOTTOM_H = 65;
    private static final int CONTENT_TOP = HEADER_H + 10;

    /**
     * Pixels the widget band is scrolled down, kept between 0 and contentBottom minus the band
     * height.
     */
    private double scrollY = 0;
    /**
     * Y just below the last visible widget and its gap, in unscrolled content coordinates; set by
     * rebuildVisible.
     */
    private int contentBottom;

    private String toastText = "";
    /**
     * Epoch milliseconds at which the toast stops drawing; 0 means no toast.
     */
    private long toastEndTime = 0;
    private int toastColor = 0;
    private int pressedBtn = -1; // 0=返回, 1=保存, 2=执行
    /**
     * Start of the 150 ms pressed animation for the button in pressedBtn.
     */
    private long pressAnimStart = 0;

    public EditorScreen(class_2561 title, CommandSchema schema) {
        this(title, schema, null);
    }

    /**
     * Preset entries go into the builder before any widget exists; layout later hands the
     * non-empty ones to the widgets.
     */
    public EditorScreen(class_2561 title, CommandSchema schema, Map<String, String> presetValues) {
        super(title);
        this.schema = schema;
        this.builder = new CommandBuilder(schema);
        if (presetValues != null) {
            for (var e : presetValues.entrySet()) builder.setValue(e.getKey(), e.getValue());
        }
    }

    @Override
    protected void method_25426() {
        // Clearing first keeps a repeated layout from duplicating widgets. The old widgets' values,
        // hidden ones too, go into the builder first, so the new widgets take them over.
        for (AbstractParamWidget w : allWidgets) builder.setValue(w.getParamDef().getKey(), w.getValue());
        allWidgets.clear(); widgets.clear(); scrollY = 0;
        // Widgets span the full width minus a 10 px margin on each side.
        int cw = this.field_22789 - MARGIN * 2;
        int wy = CONTENT_TOP;
        for (ParamDef p : schema.getParameters()) {
            AbstractParamWidget w = createWidget(p);
            if (w != null) {
                w.setPosition(MARGIN, wy, cw);
                String sv = builder.getValue(p.getKey());
                // An empty stored value is not passed on, so the widget keeps its own default.
                if (sv != null && !sv.isEmpty()) w.setValue(sv);
                allWidgets.add(w);
                // Each widget is followed by a 14 px gap; this pass places every widget, and
                // rebuildVisible then repacks only the visible ones.
                wy += w.getActualHeight() + 14;
            }
        }
        // Also refreshes the builder and the preview from the newly created widgets.
        rebuildVisible();
    }

    /**
     * Values are written to the builder first because visibility is judged from builder values;
     * visible widgets are then restacked from CONTENT_TOP, so hidden ones leave no gap.
     */
    private void rebuildVisible() {
        updatePreview();
        widgets.clear();
        int cw = this.field_22789 - MARGIN * 2;
        int wy = CONTENT_TOP;
        for (AbstractParamWidget w : allWidgets) {
            if (!checkVisible(w)) continue;
            w.setPosition(MARGIN, wy, cw);
            widgets.add(w);
            wy += w.getActualHeight() + 14;
        }
        contentBottom = wy;
        // Content that shrank, for example when a popup closed, pulls the scroll back within range.
        scrollY = Math.min(scrollY, Math.max(0, contentBottom - widgetAreaHeight()));
        // The preview goes at the top of the bottom strip, or below the content if the content
        // runs past it; with height 240 this gives 180, but contentBottom 300 pushes it to 310.
        int previewY = Math.max(contentBottom + MARGIN, this.field_22790 - BOTTOM_H + 5);
        previewBar.setPosition(MARGIN, previewY, cw);
    }

    /**
     * A widget with no dependency always shows; otherwise it shows only when the builder's value
     * for the dependency key is one of the listed values, so a missing value hides it.
     */
    private boolean checkVisible(AbstractParamWidget w) {
        ParamDef.Dependency dep = w.getParamDef().getDependsOn();
        if (dep == null) return true;
        String actual = builder.getValue(dep.getKey());
        return actual != null && dep.getValues().contains(actual);
    }

    /**
     * NBT_COMPOUND maps to the give-components widget, and any type not listed falls back to a
     * plain string widget.
     */
    private AbstractParamWidget createWidget(ParamDef p) {
        return switch (p.getType()) {
            case STRING -> new StringWidget(p);
            case INTEGER -> new IntegerWidget(p);
            case FLOAT -> new FloatWidget(p);
            case BOOLEAN -> new BooleanWidget(p);
            case ENUM -> new EnumWidget(p);
            case POSITION -> new PositionWidget(p);
            case ENTITY_SELECTOR -> new EntitySelectorWidget(p);
            case ENTITY_TYPE -> new EntityTypeBrowserWidget(p);
            case ITEM -> new ItemBrowserWidget(p);
            case BLOCK -> new BlockBrowserWidget(p);
            case ENCHANTMENT -> new EnchantmentWidget(p);
            case SOUND -> new SoundBrowserWidget(p);
            case PARTICLE -> new ParticleBrowserWidget(p);
            case NBT_COMPOUND -> new GiveComponentsWidget(p);
            default -> new StringWidget(p);
        };
    }

    /**
     * The band runs from the header's bottom edge down to BOTTOM_H above the screen bottom;
     * widgets start 10 px lower, at CONTENT_TOP.
     */
    private int widgetAreaTop() { return HEADER_H; }
    private int widgetAreaBottom() { return this.field_22790 - BOTTOM_H; }
    private int widgetAreaHeight() { return widgetAreaBottom() - widgetAreaTop(); }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, Theme.BG_MAIN);
        var font = this.field_22793;

        ctx.method_25294(0, 0, this.field_22789, HEADER_H, Theme.BG_PANEL);
        ctx.method_27534(font, this.field_22785, this.field_22789 / 2, 6, Theme.TEXT_PRIMARY);

        drawBtn(ctx, font, MARGIN, 4, BACK_W, 20, "\u2190 \u8fd4\u56de", mx, my, Theme.PRIMARY, 0);
        drawBtn(ctx, font, MARGIN + BACK_W + 6, 4, SAVE_W, 20, "\ud83d\udcbe \u4fdd\u5b58\u9884\u8bbe", mx, my, Theme.SUCCESS, 1);

        int waTop = widgetAreaTop();
        int waH = widgetAreaHeight();
        // Drawing is clipped to the band and shifted up by scrollY, so widgets keep unscrolled
        // positions.
        ctx.method_44379(0, waTop, this.field_22789, waTop + waH);
        ctx.method_51448().pushMatrix();
        ctx.method_51448().translate(0, (float) -scrollY);

        // The mouse Y is moved into the same content coordinates so that widget hover tests line
        // up with the shifted drawing.
        int smx = mx, smy = my + (int) scrollY;
        for (AbstractParamWidget w : widgets) {
            // A widget with an open popup draws only its collapsed face here; the popup itself
            // comes in the second pass so that it covers everything else.
            if (w instanceof EntitySelectorWidget es && es.isExpanded()) { es.renderCollapsed(ctx, font, smx, smy); continue; }
            if (w instanceof EnumWidget e && e.isExpanded()) { e.renderCollapsed(ctx, font, smx, smy); continue; }
            if (w instanceof BlockBrowserWidget b && b.isExpanded()) { b.renderCollapsed(ctx, font, smx, smy); continue; }
            if (w instanceof EnchantmentWidget en && en.isExpanded()) { en.renderCollapsed(ctx, font, smx, smy); continue; }
            if (w instanceof ItemBrowserWidget ib && ib.isBrowsing()) { ib.renderCollapsed(ctx, font, smx, smy); continue; }
            if (w instanceof EntityTypeBrowserWidget eb && eb.isBrowsing()) { eb.renderCollapsed(ctx, font, smx, smy); continue; }
            if (w instanceof SoundBrowserWidget sb && sb.isBrowsing()) { sb.renderCollapsed(ctx, font, smx, smy); continue; }
            if (w instanceof ParticleBrowserWidget pb && pb.isBrowsing()) { pb.renderCollapsed(ctx, font, smx, smy); continue; }
            if (w instanceof GiveComponentsWidget gc && gc.isExpanded()) { gc.renderCollapsed(ctx, font, smx, smy); continue; }
            w.render(ctx, font, smx, smy, delta);
        }

        ctx.method_51448().popMatrix();
        // The scrollbar is drawn after the translation ends, so it stays fixed in the band.
        // Example: contentBottom 400 in a 200 px area gives maxScroll 200.
        int maxScroll = Math.max(0, contentBottom - waH);
        if (maxScroll > 0) {
            // The thumb height is the band height squared over content plus band, with a minimum
            // of 20; band 200 and contentBottom 400 give 40000 / 600 = 66.
            int sbH = Math.max(20, waH * waH / Math.max(1, contentBottom + waH));
            // The thumb moves in proportion to scrollY; scrollY 100 of 200 puts it at 28 + 0.5 ×
            // 134 = 95.
            int sbY = waTop + (int)(scrollY / maxScroll * (waH - sbH));
            ctx.method_25294(this.field_22789 - 3, waTop, this.field_22789, waTop + waH, Theme.BG_PANEL);
            ctx.method_25294(this.field_22789 - 3, sbY, this.field_22789, sbY + sbH, Theme.TEXT_MUTED);
        }
        ctx.method_44380();

        // The bar is placed 60 px above the screen bottom on every frame, and the click handler
        // hit-tests the execute button from this same previewBar.y.
        int prY = Math.max(widgetAreaBottom() + 4, this.field_22790 - BOTTOM_H + 5);
        previewBar.y = prY;
        previewBar.render(ctx, font, mx, my);

        int ex = this.field_22789 - MARGIN - EXEC_W, ey = prY + previewBar.height + 4;
        drawBtn(ctx, font, ex, ey, EXEC_W, EXEC_H, class_2561.method_43471("easycommand.screen.editor.execute").getString(), mx, my, Theme.PRIMARY, 2);

        // popups are drawn last so they overlay the rest of the screen
        ctx.method_51448().pushMatrix();
        // The scroll shift is reapplied for the popup pass, with the same content-space mouse
        // coordinates as the first pass.
        ctx.method_51448().translate(0, (float) -scrollY);
        for (AbstractParamWidget w : widgets) {
            if (w instanceof EntitySelectorWidget es && es.isExpanded()) { es.renderExpanded(ctx, font, smx, smy); continue; }
            if (w instanceof EnumWidget e && e.isExpanded()) { e.renderExpanded(ctx, font, smx, smy); continue; }
            if (w instanceof BlockBrowserWidget b && b.isExpanded()) { b.renderPopup(ctx, font, smx, smy); continue; }
            if (w instanceof EnchantmentWidget en && en.isExpanded()) { en.renderPopup(ctx, font, smx, smy); continue; }
            if (w instanceof ItemBrowserWidget ib && ib.isBrowsing()) { ib.renderPopup(ctx, font, smx, smy); continue; }
            if (w instanceof EntityTypeBrowserWidget eb && eb.isBrowsing()) { eb.renderPopup(ctx, font, smx, smy); continue; }
            if (w instanceof SoundBrowserWidget sb && sb.isBrowsing()) { sb.renderPopup(ctx, font, smx, smy); continue; }
            if (w instanceof ParticleBrowserWidget pb && pb.isBrowsing()) { pb.renderPopup(ctx, font, smx, smy); continue; }
            if (w instanceof GiveComponentsWidget gc && gc.isExpanded()) { gc.renderPopup(ctx, font, smx, smy); continue; }
        }
        ctx.method_51448().popMatrix();

        if (System.currentTimeMillis() < toastEndTime) {
            // remain falls from 1 to 0 over the toast's 1500 ms; 750 ms left gives 0.5 and an
            // alpha of 127.
            float remain = (toastEndTime - System.currentTimeMillis()) / 1500f;
            int alpha = (int)(255 * Math.min(remain, 1.0f));
            int textW = font.method_1727(toastText), tx = (this.field_22789 - textW) / 2, ty = this.field_22790 - 50;
            // The background takes the toast colour's RGB with the faded alpha.
            ctx.method_25294(tx - 8, ty - 2, tx + textW + 8, ty + 14, (alpha << 24) | (toastColor & 0xFFFFFF));
            ctx.method_51433(font, toastText, tx, ty + 2, ((Math.min(alpha, 255) << 24) | 0xFFFFFF), false);
        }
    }

    /**
     * Hover uses inclusive edges. For 150 ms after button id is pressed, it shifts 1 px right and
     * down and uses a darker shade. The success colour has its own fixed hover and press shades;
     * every other colour uses the primary theme shades.
     */
    private void drawBtn(class_332 ctx, class_327 font, int bx, int by, int bw, int bh, String t, int mx, int my, int col, int id) {
        boolean hv = mx >= bx && mx <= bx + bw && my >= by && my <= by + bh;
        boolean pressed = pressedBtn == id && System.currentTimeMillis() - pressAnimStart < 150;
        int ox = pressed ? 1 : 0, oy = pressed ? 1 : 0;
        int bg = pressed ? (col == Theme.SUCCESS ? 0xFF439A41 : Theme.PRIMARY_ACTIVE) : (hv ? (col == Theme.SUCCESS ? 0xFF66BB6A : Theme.PRIMARY_HOVER) : col);
        ctx.method_25294(bx + ox, by + oy, bx + bw + ox, by + bh + oy, bg);
        ctx.method_51433(font, t, bx + ox + (bw - font.method_1727(t)) / 2, by + oy + (bh - 8) / 2, Theme.TEXT_PRIMARY, false);
    }

    private void playClick() {
        class_310.method_1551().method_1483().method_4873(
            class_1109.method_47978(class_3417.field_15015, 1.0f));
    }

    /**
     * Replaces any toast already showing; the new one lasts 1500 ms.
     */
    private void showToast(String msg, int color) { toastText = msg; toastEndTime = System.currentTimeMillis() + 1500; toastColor = color; }
    /**
     * Hidden widgets write an empty value. Values are written in list order, so a dependency check
     * sees the new value only for parameters listed earlier.
     */
    private void updatePreview() {
        for (AbstractParamWidget w : allWidgets) {
            if (checkVisible(w)) builder.setValue(w.getParamDef().getKey(), w.getValue());
            else builder.setValue(w.getParamDef().getKey(), "");
        }
        previewBar.setCommand(builder.build());
    }
    /**
     * Every input event that a widget consumes routes through here.
     */
    private void updateAndRebuild() { rebuildVisible(); }
    /**
     * Values are refreshed first so that the executed command matches the widgets. An empty
     * command is not run, but the click sound still plays and the screen closes either way.
     */
    private void doExec() { updateAndRebuild(); String c = previewBar.getCommand(); if (c != null && !c.isEmpty()) CommandExecutor.execute(c); playClick(); pressedBtn = 2; pressAnimStart = System.currentTimeMillis(); method_25419(); }
    /**
     * The preset id is the schema name, an underscore and the epoch milliseconds modulo 100000; a
     * time ending in 12345 for schema give yields give_12345. All builder values are saved,
     * including the blanked values of hidden widgets.
     */
    private void doSave() { updateAndRebuild(); EasyCommandClient.getPresetManager().add(new PresetData(schema.getName() + "_" + (System.currentTimeMillis() % 100000), schema.getName(), builder.getAllValues())); playClick(); pressedBtn = 1; pressAnimStart = System.currentTimeMillis(); showToast("\u2713 \u9884\u8bbe\u5df2\u4fdd\u5b58\uff01", Theme.SUCCESS); }
    /**
     * Each wheel step moves 30 px, and a positive v scrolls toward the top; the result is clamped
     * to 0..maxScroll. Returns false when the content fits, so the event passes to the superclass.
     */
    private boolean scrollEditor(double v) { int maxScroll = Math.max(0, contentBottom - widgetAreaHeight()); if (maxScroll <= 0) return false; scrollY = Math.max(0, Math.min(maxScroll, scrollY - v * 30)); return true; }
    /**
     * Converts a screen Y to a content Y, matching the scroll shift used in rendering.
     */
    private double adjY(double screenY) { return screenY + scrollY; }

    @Override
    public boolean method_25402(class_11909 click, boolean wasHandled) {
        // Click targets are tested in this order: header buttons, execute button, preview bar,
        // then widgets; the first target that claims the click stops the rest.
        double cx = click.comp_4798(), cy = click.comp_4799();
        if (isInRect(cx, cy, MARGIN, 4, BACK_W, 20)) {
            playClick(); pressedBtn = 0; pressAnimStart = System.currentTimeMillis(); method_25419(); return true;
        }
        if (isInRect(cx, cy, MARGIN + BACK_W + 6, 4, SAVE_W, 20)) { doSave(); return true; }
        int ex = this.field_22789 - MARGIN - EXEC_W, ey = previewBar.y + previewBar.height + 4;
        if (isInRect(cx, cy, ex, ey, EXEC_W, EXEC_H)) { doExec(); return true; }
        // A click that the preview bar consumes shows an info toast.
        if (previewBar.mouseClicked(cx, cy, click.method_74245())) { showToast("\ud83d\udccb \u547d\u4ee4\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f", Theme.INFO); return true; }
        double ay = adjY(cy);
        // Widgets get a content-space Y but a screen-space X, since scrolling is vertical only.
        for (AbstractParamWidget w : widgets) {
            if (w.mouseClicked(cx, ay, click.method_74245())) { updateAndRebuild(); return true; }
        }
        return super.method_25402(click, wasHandled);
    }

    @Override public boolean method_25401(double mx, double my, double h, double v) {
        double ay = adjY(my);
        // Widgets get the wheel first, for example a list inside an open popup; the band scrolls
        // only if no widget claims it.
        for (AbstractParamWidget w : widgets) { if (w.mouseScrolled(mx, ay, h, v)) { updateAndRebuild(); return true; } }
        if (scrollEditor(v)) return true;
        return super.method_25401(mx, my, h, v);
    }
    @Override public boolean method_25403(class_11909 click, double dx, double dy) {
        double ay = adjY(click.comp_4799());
        // Drag and release events reach widgets in content-space Y, as clicks do, and a consumed
        // event rebuilds the layout.
        for (AbstractParamWidget w : widgets) { if (w.mouseDragged(click.comp_4798(), ay, dx, dy)) { updateAndRebuild(); return true; } }
        return super.method_25403(click, dx, dy);
    }
    @Override public boolean method_25406(class_11909 click) {
        double ay = adjY(click.comp_4799());
        for (AbstractParamWidget w : widgets) { if (w.mouseReleased(click.comp_4798(), ay, click.method_74245())) { updateAndRebuild(); return true; } }
        return super.method_25406(click);
    }
    @Override public boolean method_25404(class_11908 input) {
        // Keys go to the first visible widget that takes them, and the preview is then rebuilt.
        for (AbstractParamWidget w : widgets) { if (w.keyPressed(input.comp_4795(), input.comp_4796(), input.comp_4797())) { updateAndRebuild(); return true; } }
        // Widgets see keys first, so one that consumes Escape keeps the screen open.
        if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(input);
    }
    @Override public boolean method_25400(class_11905 input) {
        // A typed character goes to the first widget that accepts it.
        for (AbstractParamWidget w : widgets) { if (w.charTyped((char) input.comp_4793(), input.comp_4794())) { updateAndRebuild(); return true; } }
        return super.method_25400(input);
    }
    /**
     * All four edges are inclusive, so a rectangle of width w covers w + 1 pixels.
     */
    private boolean isInRect(double mx, double my, int rx, int ry, int rw, int rh) { return mx >= rx && mx <= rx + rw && my >= ry && my <= ry + rh; }
    @Override public void method_25419() { super.method_25419(); }
}
