package net.minecraft;

// Stand-in for Minecraft's CharInput; not the real class.
public record class_11905(int comp_4793) {}
