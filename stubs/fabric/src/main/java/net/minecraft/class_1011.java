// Stand-in for Minecraft's NativeImage (holds its ARGB pixels); not the real class.
package net.minecraft;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.pixels = new int[width * height];
    }
    public void method_61941(int x, int y, int argb) { pixels[y * width + x] = argb; }
    /**
     * Frees nothing, unlike NativeImage, which releases its native memory.
     */
    @Override public void close() {}
    @Override public String toString() { return Integer.toHexString(java.util.Arrays.hashCode(pixels)); }
}
