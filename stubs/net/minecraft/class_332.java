// Stand-in for Minecraft 1.21.9's DrawContext: draws to no device; it records each text with its position on screen, not the real game.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    /** A text drawn in this frame, at its screen position (host part). */
    public record DrawnText(int x, int y, String text) {}

    public final List<DrawnText> texts = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        Vector2f p = matrices.transformPosition(new Vector2f(x, y));
        int[] clip = scissors.peek();
        if (clip != null && (p.x < clip[0] || p.x >= clip[2] || p.y < clip[1] || p.y >= clip[3])) return;
        texts.add(new DrawnText(Math.round(p.x), Math.round(p.y), text));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        method_51433(textRenderer, s, centerX - textRenderer.method_1727(s) / 2, y, color, true);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Vector2f a = matrices.transformPosition(new Vector2f(x1, y1));
        Vector2f b = matrices.transformPosition(new Vector2f(x2, y2));
        scissors.push(new int[]{Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y)});
    }

    public void method_44380() { scissors.pop(); }

    public Matrix3x2fStack method_51448() { return matrices; }
}
