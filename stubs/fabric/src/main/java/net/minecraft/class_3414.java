// Stand-in for Minecraft's SoundEvent; not the real class.
package net.minecraft;

/**
 * Holds only an id string, unlike Minecraft's SoundEvent, which also has an optional fixed range.
 */
public record class_3414(String id) {}
