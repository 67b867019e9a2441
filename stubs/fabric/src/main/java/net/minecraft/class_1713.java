// Stand-in for Minecraft's SlotActionType; not the real class.
package net.minecraft;

public enum class_1713 { field_7790, field_7794, field_7796, field_7789 }
