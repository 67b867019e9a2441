package net.minecraft;

// Stand-in for Minecraft's Formatting; not the real class.
public enum class_124 { field_1067, field_1056 }
