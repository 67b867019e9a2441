// Stand-in for Minecraft's GuiGraphics (1.21.1 shape): records what is drawn, one line each, for the host to print; not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, fill here ignores the pose, and text colour and shadow go unrecorded. Every
 * tooltip line is recorded at the same point, where Minecraft offsets the box and stacks the
 * lines.
 */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    private String at(int x, int y) {
        float[] p = pose.apply(x, y);
        return " @" + Math.round(p[0]) + "," + Math.round(p[1]) + (p[2] != 1 ? " x" + p[2] : "");
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, color));
    }

    public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text + "\"" + at(x, y));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text.getString() + "\"" + at(x, y));
        return x + font.width(text);
    }

    public void renderItem(ItemStack stack, int x, int y) { drawn.add("item " + stack + at(x, y)); }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        AbstractTexture t = Minecraft.getInstance().getTextureManager().textures.get(texture);
        drawn.add("texture " + texture + " " + width + "x" + height + " from " + (int) u + "," + (int) v + at(x, y) + (t == null ? "" : " " + t));
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        blit(texture, x, y, width, height, u, v, width, height, texWidth, texHeight);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        lines.forEach(l -> drawn.add("tooltip \"" + l.getString() + "\"" + at(x, y)));
    }
}
