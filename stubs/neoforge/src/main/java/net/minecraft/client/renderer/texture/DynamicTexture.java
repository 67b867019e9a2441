// Stand-in for Minecraft's DynamicTexture (1.21.1 shape): a NativeImage; not the real class.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    /**
     * This does nothing here, while the game's upload sends the pixels to the GPU.
     */
    public void upload() {}

    @Override
    public void close() { pixels.close(); }

    @Override
    public String toString() { return "pixels " + pixels; }
}
