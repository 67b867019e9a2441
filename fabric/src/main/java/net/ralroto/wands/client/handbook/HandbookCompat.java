package net.ralroto.wands.client.handbook;

import java.util.Locale;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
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

    // ------------------------------------------------------------------- Screens

    public static void openScreen(class_437 s) {
        class_310.method_1551().method_1507(s);
    }

    // ------------------------------------------------------------------ Language

    public static String getSelectedLanguageCode() {
        class_310 mc = class_310.method_1551();
        // Falls back to "en_us" when the client or its language manager is not available yet.
        if (mc == null || mc.method_1526() == null) return "en_us";
        String code = mc.method_1526().method_4669();
        // Locale.ROOT keeps the lower-casing the same whatever the user's system locale is.
        return (code == null || code.isEmpty()) ? "en_us" : code.toLowerCase(Locale.ROOT);
    }

    // ------------------------------------------------------------------ Textures

    public static class_1043 createDynamicTexture(String name, class_1011 image) {
        return new class_1043(() -> name, image);
    }

    public static void registerDynamicTexture(RcId id, class_1043 tex) {
        class_310.method_1551().method_1531().method_4616(id.id(), tex);
    }

    /** Releases a texture registered by {@link #registerDynamicTexture}. */
    public static void releaseDynamicTexture(RcId id) {
        class_310.method_1551().method_1531().method_4615(id.id());
    }

    /** Sets an ARGB-format pixel onto a NativeImage (this version's setter takes ARGB as is). */
    public static void setNativeImagePixelARGB(class_1011 image, int x, int y, int argb) {
        image.method_61941(x, y, argb);
    }

    // ------------------------------------------------------ DrawContext blits

    /**
     * blit() that lets the source UV window and the destination rect have
     * different sizes, using the fully-general overload.
     */
    public static void blitScaled(class_332 g, RcId tex,
                                  int x, int y, int destW, int destH,
                                  float u, float v, int uVis, int vVis,
                                  int texW, int texH) {
        g.method_25293(class_10799.field_56883, tex.id(), x, y, u, v, destW, destH, uVis, vVis, texW, texH);
    }

    /** blitScaled() of the full texture (u=0, v=0, uW=texW, vH=texH). */
    public static void blitFullScaled(class_332 g, RcId tex,
                                      int x, int y, int destW, int destH,
                                      int texW, int texH) {
        // Uses the whole texture as the source, stretched into the destination rect.
        blitScaled(g, tex, x, y, destW, destH, 0, 0, texW, texH, texW, texH);
    }

    // ----------------------------------------------------------------- Items

    public static void renderScaledItem(class_332 g, class_1799 stack, int x, int y, float scale) {
        g.method_51448().pushMatrix();
        // The item is drawn at 0,0 after this, so scaling grows from the (x, y) corner.
        g.method_51448().translate(x, y);
        g.method_51448().scale(scale, scale);
        g.method_51427(stack, 0, 0);
        // Must pair with pushMatrix, or the translate and scale leak into later drawing.
        g.method_51448().popMatrix();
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
