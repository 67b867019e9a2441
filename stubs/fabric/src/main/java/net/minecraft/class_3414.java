package net.minecraft;

// Stand-in for Minecraft's SoundEvent; not the real class.
public record class_3414(String id) {}
