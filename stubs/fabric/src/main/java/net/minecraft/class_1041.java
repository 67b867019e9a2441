package net.minecraft;

// Stand-in for Minecraft's Window (the host's real, invisible GLFW window; GUI-scaled size 427 x 240); not the real class.
public record class_1041(long handle) {
    public long method_4490() { return handle; }
    public int method_4486() { return 427; }
    public int method_4502() { return 240; }
}
