/*
 * Holds the client-only dark palette as packed ARGB ints, alpha in the top byte, which the widgets
 * pass straight to their fill and text draw calls; PRIMARY and TEXT_ACCENT share one value.
 */
package com.telteza.easycommand.ui.theme;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * EasyCommand 视觉主题系统
 * 深色主题配色
 */
@Environment(EnvType.CLIENT)
public class Theme {

    // ═══════════════════════════════════════════
    //  Palette
    // ═══════════════════════════════════════════

    // — Primary
    public static final int PRIMARY         = 0xFF6C9CE0;   // 主色
    public static final int PRIMARY_HOVER   = 0xFF8AB4F0;   // 悬停
    public static final int PRIMARY_ACTIVE  = 0xFF4A7CC0;   // 按下

    // — Background
    public static final int BG_MAIN         = 0xE61A1A2E;   // 主面板背景
    /**
     * The background alpha bytes sit below FF, so these fills blend with whatever is drawn beneath
     * them; the hover shade raises alpha from AA to CC, so it also looks denser.
     */
    public static final int BG_PANEL        = 0xCC22223A;   // 子面板背景
    public static final int BG_WIDGET       = 0xAA2A2A42;   // 组件背景
    public static final int BG_WIDGET_HOVER = 0xCC3A3A5A;   // 组件悬停

    /**
     * Unlike the other backgrounds, the input fill is fully opaque, so text drawn on it never
     * mixes with content underneath.
     */
    public static final int BG_INPUT        = 0xFF0D0D1A;   // 输入框背景

    // — Text
    public static final int TEXT_PRIMARY    = 0xFFFFFFFF;   // 主要文字
    public static final int TEXT_SECONDARY  = 0xFFAAAACC;   // 次要文字
    public static final int TEXT_MUTED      = 0xFF666688;   // 辅助文字
    public static final int TEXT_ACCENT     = 0xFF6C9CE0;   // 强调文字

    // — Semantic
    public static final int SUCCESS         = 0xFF4CAF50;
    public static final int WARNING         = 0xFFFF9800;
    public static final int ERROR           = 0xFFF44336;
    public static final int INFO            = 0xFF2196F3;

    /**
     * White at alpha 0x66, so a border only lightens what it covers.
     */
    public static final int BORDER          = 0x66FFFFFF;   // 边框
}
