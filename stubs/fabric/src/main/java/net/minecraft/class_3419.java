// Stand-in for Minecraft's SoundCategory; not the real class.
package net.minecraft;

/**
 * Has one constant, unlike Minecraft's SoundCategory, which has one for each sound category.
 */
public enum class_3419 { field_15245 }
