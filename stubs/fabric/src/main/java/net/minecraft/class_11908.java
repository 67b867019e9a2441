package net.minecraft;

// Stand-in for Minecraft's KeyInput; not the real class.
public record class_11908(int comp_4795) {}
