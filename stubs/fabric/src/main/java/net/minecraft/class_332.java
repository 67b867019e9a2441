// Stand-in for Minecraft's DrawContext (records what is drawn, one line an operation); not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import org.joml.Matrix3x2fStack;

/**
 * Records each draw as one line of text in ops instead of rendering it, unlike Minecraft's
 * DrawContext, which draws to the screen.
 */
public class class_332 {
    public final List<String> ops = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack();

    public void method_25294(int x1, int y1, int x2, int y2, int color) { ops.add(String.format("fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, color)); }
    /**
     * The font and the shadow flag are ignored, so no shadow is recorded.
     */
    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) { ops.add(String.format("text %d,%d #%08X \"%s\"", x, y, color, text)); }
    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        String s = text.getString();
        method_51433(font, text instanceof class_5250 t && t.bold ? "**" + s + "**" : s, x, y, color, shadow);
    }
    public void method_51427(class_1799 stack, int x, int y) {
        ops.add(String.format("item %s,%s %s%s", at(matrices.tx, x), at(matrices.ty, y), stack, matrices.scale == 1 ? "" : " scale " + matrices.scale));
    }
    public void method_25290(RenderPipeline pipeline, class_2960 tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        method_25293(pipeline, tex, x, y, u, v, w, h, w, h, texW, texH);
    }
    public void method_25293(RenderPipeline pipeline, class_2960 tex, int x, int y, float u, float v, int w, int h, int regionW, int regionH, int texW, int texH) {
        Object t = class_310.method_1551().method_1531().textures.get(tex);
        ops.add(String.format("texture %s %d,%d %dx%d uv %.0f,%.0f", tex, x, y, w, h, u, v) + (t == null ? "" : " " + t));
    }
    public void method_51434(class_327 font, List<class_2561> lines, int x, int y) {
        List<String> s = new ArrayList<>();
        for (class_2561 l : lines) s.add(l.getString());
        ops.add("tooltip " + x + "," + y + " " + s);
    }
    public Matrix3x2fStack method_51448() { return matrices; }

    private String at(float t, int v) { return String.valueOf(Math.round(t + v * matrices.scale)); }
}
