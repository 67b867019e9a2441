// Stand-in for Minecraft's DataComponentTypes; not the real class.
package net.minecraft;

/**
 * Holds only two component types.
 */
public final class class_9334 {
    public static final class_9331<class_9424> field_50077 = new class_9331<>();
    public static final class_9331<class_9279> field_49628 = new class_9331<>();
}
