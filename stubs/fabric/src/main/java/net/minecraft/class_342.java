// Stand-in for Minecraft's TextFieldWidget; not the real class.
package net.minecraft;

import java.util.function.Consumer;

/**
 * Keeps its text with no cursor or selection, so typed characters always go on the end, unlike
 * Minecraft's text field, which edits at a movable cursor.
 */
public class class_342 implements class_364, class_4068, class_6379 {
    private final class_327 font;
    private int x, y, maxLength = 32, color = 0xFFE0E0E0;
    private final int width, height;
    private String text = "";
    private class_2561 placeholder;
    private boolean visible = true, focused;
    private Consumer<String> listener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    public void method_1880(int maxLength) { this.maxLength = maxLength; }
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) listener.accept(this.text);
    }
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }
    public void method_1868(int color) { this.color = color; }
    public void method_1856(boolean unlocked) {}
    public void method_1863(Consumer<String> listener) { this.listener = listener; }
    public void method_1862(boolean visible) { this.visible = visible; }
    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    @Override public void method_25365(boolean focused) { this.focused = focused; }
    public boolean method_25370() { return focused; }
    @Override public boolean method_25402(class_11909 c, boolean doubled) {
        return visible && c.comp_4798() >= x && c.comp_4798() < x + width && c.comp_4799() >= y && c.comp_4799() < y + height;
    }
    @Override public boolean method_25404(class_11908 key) {
        if (!visible || !focused) return false;
        // Only backspace is handled here, and it always drops the last character; Minecraft's
        // field also handles arrows, delete and selection keys.
        if (key.comp_4795() == 259 && !text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
        return key.comp_4795() == 259;
    }
    @Override public boolean method_25400(class_11905 input) {
        if (!visible || !focused) return false;
        if (text.length() < maxLength) method_1852(text + Character.toString(input.comp_4793()));
        return true;
    }
    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        if (!visible) return;
        g.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.method_25294(x, y, x + width, y + height, 0xFF000000);
        boolean hint = text.isEmpty() && placeholder != null;
        g.method_51433(font, hint ? placeholder.getString() : text + (focused ? "_" : ""), x + 4, y + (height - 8) / 2, hint ? 0xFF707070 : color, true);
    }
}
