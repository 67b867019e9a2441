// Stand-in for Minecraft's EquipmentSlot; not the real enum.
package net.minecraft.world.entity;

/**
 * Only these three slots exist here; Minecraft's enum also has HEAD, LEGS, FEET and BODY.
 */
public enum EquipmentSlot { MAINHAND, OFFHAND, CHEST }
