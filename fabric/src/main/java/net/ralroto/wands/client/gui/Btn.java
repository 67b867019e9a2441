/*
 * A flat clickable rectangle for GUI screens. The screen calls render to draw the fill and the
 * label, which is cut to fit. It calls click to run the OnClick callback when an enabled button is
 * under the mouse. It calls shouldShowTooltip and getTooltipLines to draw the lines added with
 * withTooltip. Position and the disabled and centerText flags are public and can be changed after
 * construction; size, label and callback are fixed.
 */
package net.ralroto.wands.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * A small flat button with an optional tooltip.
 */
public class Btn {
    public interface OnClick {
        void onClick(int mouseX, int mouseY);
    }

    public int x, y;
    public boolean centerText, disabled;
    private final int w, h;
    private final class_2561 label;
    private final OnClick onClick;
    private final List<class_2561> tooltip = new ArrayList<>();

    public Btn(int x, int y, int w, int h, class_2561 label, OnClick onClick) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.label = label;
        this.onClick = onClick;
    }

    /**
     * Appends to any lines already added and returns this, so it can be chained onto the
     * constructor; repeated calls add up rather than replace.
     */
    public Btn withTooltip(class_2561... lines) {
        tooltip.addAll(List.of(lines));
        return this;
    }

    private boolean hovered(int mx, int my) {
        // Bounds are half-open: with x=10 and w=20, mouse x from 10 to 29 is inside and 30 is not,
        // so two touching buttons never both report hover.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    public void render(class_332 g, class_327 font, int mouseX, int mouseY) {
        // Disabled takes priority over hover when choosing the fill colour.
        g.method_25294(x, y, x + w, y + h, disabled ? 0xFF555555 : hovered(mouseX, mouseY) ? 0xFF8A8A8A : 0xFF6F6F6F);
        // Cutting the label to w-4 leaves a 2 px margin on each side, matching the x+2 offset used
        // for left-aligned text.
        String text = font.method_27523(label.getString(), w - 4);
        int tx = centerText ? x + (w - font.method_1727(text)) / 2 : x + 2;
        // The text is treated as 8 px tall: with h=20 it starts 6 px below y.
        g.method_51433(font, text, tx, y + (h - 8) / 2, disabled ? 0xFFA0A0A0 : 0xFFFFFFFF, false);
    }

    public boolean shouldShowTooltip(int mouseX, int mouseY) {
        return !tooltip.isEmpty() && hovered(mouseX, mouseY);
    }

    public List<class_2561> getTooltipLines() {
        // Returns the live list, so a caller that edits it changes the button's tooltip.
        return tooltip;
    }

    /** Runs the action when an enabled button is hit. */
    public boolean click(int mouseX, int mouseY) {
        if (disabled || !hovered(mouseX, mouseY)) return false;
        onClick.onClick(mouseX, mouseY);
        return true;
    }
}
