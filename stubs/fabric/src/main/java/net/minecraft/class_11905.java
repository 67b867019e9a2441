// Stand-in for Minecraft's CharInput; not the real class.
package net.minecraft;

public record class_11905(int comp_4793) {}
