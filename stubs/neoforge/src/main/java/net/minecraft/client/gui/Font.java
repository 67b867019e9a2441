// Stand-in for Minecraft's Font: 6 px a character (7 bold), 9 px a line; not the real class.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Widths count characters at fixed sizes, while Minecraft measures each glyph.
 */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * 6; }

    public int width(Component text) {
        if (!(text instanceof MutableComponent m)) return width(text.getString());
        int w = m.getContents().length() * (m.isBold() ? 7 : 6);
        for (Component sibling : m.getSiblings()) w += width(sibling);
        return w;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6)));
    }
}
