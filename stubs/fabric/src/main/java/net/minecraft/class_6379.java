// Stand-in for Minecraft's Selectable; not the real class.
package net.minecraft;

/**
 * Declares no methods, unlike Minecraft's Selectable.
 */
public interface class_6379 {}
