// Stand-in for Minecraft's ComponentType; not the real class.
package net.minecraft;

public final class class_9331<T> {}
