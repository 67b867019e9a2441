package net.minecraft;

// Stand-in for Minecraft's SoundCategory; not the real class.
public enum class_3419 { field_15245 }
