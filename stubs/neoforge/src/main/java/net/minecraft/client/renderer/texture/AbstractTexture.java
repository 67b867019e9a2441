// Stand-in for Minecraft's AbstractTexture; not the real class.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {}
}
