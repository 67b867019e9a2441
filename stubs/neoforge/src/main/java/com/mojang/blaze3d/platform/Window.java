// Stand-in for Minecraft's Window: wraps a GLFW window handle, with a fixed GUI-scaled size; not the real class.
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle;

    public Window(long handle) { this.handle = handle; }

    public long getWindow() { return handle; }
    /**
     * Fixed, unlike Minecraft, which derives it from window size and GUI scale.
     */
    public int getGuiScaledWidth() { return 480; }
    public int getGuiScaledHeight() { return 270; }
}
