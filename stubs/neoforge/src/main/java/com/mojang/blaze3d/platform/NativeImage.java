// Stand-in for Minecraft's NativeImage: holds its pixels in memory; not the real class.
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public void setPixelRGBA(int x, int y, int abgr) { pixels[y * width + x] = abgr; }

    @Override
    public void close() { pixels = null; }

    @Override
    public String toString() { return Integer.toHexString(java.util.Arrays.hashCode(pixels)); }
}
