// Stand-in for Minecraft's TextRenderer (6 px a character, 9 px a line); not the real class.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    /**
     * Six pixels a character here; Minecraft measures each glyph's own width.
     */
    public int method_1727(String text) { return text.length() * 6; }
    public String method_27523(String text, int width) { return text.length() * 6 <= width ? text : text.substring(0, Math.max(0, width / 6)); }
}
