package net.minecraft;

// Stand-in for Minecraft's MouseInput (button and modifiers of a click); not the real class.
public record class_11910(int comp_4801, int comp_4797) {}
