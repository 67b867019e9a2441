/*
 * Tells whether a stack, which may be null, holds a WandItem.
 */
package net.ralroto.wands.utils;

import net.minecraft.world.item.ItemStack;
import net.ralroto.wands.items.WandItem;

public final class WandUtils {
    public static boolean is_wand(ItemStack stack) {
        return stack != null && stack.getItem() instanceof WandItem;
    }
}
