package net.minecraft;

// Stand-in for Minecraft's ReadView (what a block entity loads from); not the real class.
public interface class_11368 {}
