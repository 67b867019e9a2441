package net.minecraft;

// Stand-in for Minecraft's WorldAccess; not the real class.
public interface class_1936 {}
