// Stand-in for Minecraft's Screen; not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    public int field_22789, field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {}
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }
    protected void method_25426() {}
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) { children.add(widget); return widget; }
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 c : children) ((class_4068) c).method_25394(context, mouseX, mouseY, delta);
    }
    public void method_25419() { field_22787.method_1507(null); }
    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 c : children) {
            if (c.method_25402(click, doubled)) {
                method_25395(c);
                return true;
            }
        }
        return false;
    }
    /**
     * Release, drag and scroll always return false here, unlike Minecraft's Screen, which passes
     * them on to its child elements.
     */
    public boolean method_25406(class_11909 click) { return false; }
    public boolean method_25403(class_11909 click, double dx, double dy) { return false; }
    public boolean method_25401(double mouseX, double mouseY, double h, double v) { return false; }
    @Override public boolean method_25404(class_11908 key) {
        // Escape always closes the screen here, while Minecraft's Screen first checks
        // shouldCloseOnEsc and also moves focus with Tab and the arrow keys.
        if (key.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(key);
    }
    @Override public boolean method_25400(class_11905 input) { return focused != null && focused.method_25400(input); }
    public void method_25395(class_364 element) {
        if (focused != null && focused != element) focused.method_25365(false);
        focused = element;
        if (element != null) element.method_25365(true);
    }
    public class_364 method_25399() { return focused; }
}
