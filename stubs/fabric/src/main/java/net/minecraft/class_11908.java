// Stand-in for Minecraft's KeyInput; not the real class.
package net.minecraft;

public record class_11908(int comp_4795) {}
