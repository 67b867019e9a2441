// Stand-in for Minecraft's Window (the host's real, invisible GLFW window); not the real class.
package net.minecraft;

public record class_1041(long method_4490) {}
