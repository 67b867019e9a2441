package net.minecraft;

// Stand-in for Minecraft's Selectable; not the real class.
public interface class_6379 {}
