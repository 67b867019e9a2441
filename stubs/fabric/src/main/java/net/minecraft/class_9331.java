package net.minecraft;

// Stand-in for Minecraft's ComponentType; not the real class.
public final class class_9331<T> {}
