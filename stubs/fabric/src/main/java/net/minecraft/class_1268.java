// Stand-in for Minecraft's Hand; not the real class.
package net.minecraft;

public enum class_1268 { field_5808 }
