package net.ralroto.wands.client.handbook;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.world.item.ItemStack;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.compat.RcId;

import org.lwjgl.glfw.GLFW;

/**
 * Centralised access to the Minecraft client APIs used by the handbook.
 */
public final class HandbookCompat {
    private HandbookCompat() {}

    /**
     * Zero means the hand cursor has not been created yet. It is built once, reused, and destroyed
     * only by releaseCursor.
     */
    static private long handCursor = 0;

    // ----------------------------------------------------------------- Input keys
    public static final int KEY_LEFT      = GLFW.GLFW_KEY_LEFT;
    public static final int KEY_RIGHT     = GLFW.GLFW_KEY_RIGHT;
    public static final int KEY_PAGE_UP   = GLFW.GLFW_KEY_PAGE_UP;
    public static final int KEY_PAGE_DOWN = GLFW.GLFW_KEY_PAGE_DOWN;
    public static final int KEY_BACKSPACE = GLFW.GLFW_KEY_BACKSPACE;
    public static final int KEY_F         = GLFW.GLFW_KEY_F;

    // ------------------------------------------------------------------- Screens

    public static void openScreen(Screen s) {
        Minecraft.getInstance().setScreen(s);
    }

    // ------------------------------------------------------------------ Language

    public static String getSelectedLanguageCode() {
        Minecraft mc = Minecraft.getInstance();
        // Falls back to "en_us" when the client or its language manager is not available yet.
        if (mc == null || mc.getLanguageManager() == null) return "en_us";
        String code = mc.getLanguageManager().getSelected();
        // Locale.ROOT keeps the lower-casing the same whatever the user's system locale is.
        return (code == null || code.isEmpty()) ? "en_us" : code.toLowerCase(Locale.ROOT);
    }

    // ------------------------------------------------------------------ Textures

    public static DynamicTexture createDynamicTexture(String name, NativeImage image) {
        return new DynamicTexture(image);
    }

    public static void registerDynamicTexture(RcId id, DynamicTexture tex) {
        Minecraft.getInstance().getTextureManager().register(id.id(), tex);
    }

    /** Releases a texture registered by {@link #registerDynamicTexture}. */
    public static void releaseDynamicTexture(RcId id) {
        Minecraft.getInstance().getTextureManager().release(id.id());
    }

    /** Sets an ARGB-format pixel onto a NativeImage (swaps the red and blue channels). */
    public static void setNativeImagePixelARGB(NativeImage image, int x, int y, int argb) {
        // Keeps alpha and green in place and swaps the red and blue bytes, so 0xFF112233 becomes
        // 0xFF332211. The unsigned shift keeps the top bits of the red value from spreading.
        int rgba = (argb & 0xFF00FF00)
                | ((argb & 0x00FF0000) >>> 16)
                | ((argb & 0x000000FF) << 16);
        image.setPixelRGBA(x, y, rgba);
    }

    // ------------------------------------------------------ GuiGraphics blits

    /**
     * blit() that lets the source UV window and the destination rect have
     * different sizes, using the fully-general overload.
     */
    public static void blitScaled(GuiGraphics g, RcId tex,
                                  int x, int y, int destW, int destH,
                                  float u, float v, int uVis, int vVis,
                                  int texW, int texH) {
        g.blit(tex.id(), x, y, destW, destH, u, v, uVis, vVis, texW, texH);
    }

    /** blitScaled() of the full texture (u=0, v=0, uVis=texW, vVis=texH). */
    public static void blitFullScaled(GuiGraphics g, RcId tex,
                                      int x, int y, int destW, int destH,
                                      int texW, int texH) {
        // Uses the whole texture as the source, stretched into the destination rect.
        blitScaled(g, tex, x, y, destW, destH, 0, 0, texW, texH, texW, texH);
    }

    // ----------------------------------------------------------------- Items

    public static void renderScaledItem(GuiGraphics g, ItemStack stack, int x, int y, float scale) {
        g.pose().pushPose();
        // The item is drawn at 0,0 after this, so scaling grows from the (x, y) corner.
        g.pose().translate(x, y, 0);
        g.pose().scale(scale, scale, 1.0f);
        g.renderItem(stack, 0, 0);
        // Must pair with pushPose, or the translate and scale leak into later drawing.
        g.pose().popPose();
    }

    public static void setHandCursor(boolean set) {
        long w = Compat.getWindow();
        if (set) {
            // Creates the cursor only on first use, so repeated calls do not allocate a new GLFW
            // cursor each time.
            if(handCursor == 0){
                handCursor = GLFW.glfwCreateStandardCursor(GLFW.GLFW_POINTING_HAND_CURSOR);
            }
            GLFW.glfwSetCursor(w, handCursor);
        } else {
            // Zero restores the default arrow while keeping the hand cursor alive for later reuse.
            GLFW.glfwSetCursor(w, 0L);
        }
    }
    public static void releaseCursor() {
        // Restore the default arrow before destroying our custom one
        // so we don't leave the global cursor pointing at freed memory.
        GLFW.glfwSetCursor(Compat.getWindow(), 0L);
        if (handCursor != 0) {
            GLFW.glfwDestroyCursor(handCursor);
            handCursor = 0;
        }
    }
}
