/*
 * Describes an extra store of building materials. extract with simulate true reports what could be
 * taken without taking it. restore by default puts nothing back and returns 0.
 */
package net.ralroto.wands.compat;

import net.minecraft.world.item.ItemStack;

/** A place building materials are drawn from (a linked network, a backpack). */
@FunctionalInterface
public interface MaterialSource {
    /** A source that never has anything. */
    MaterialSource UNAVAILABLE = (stack, amount, simulate) -> 0;

    /** Takes up to amount of the stack's item and returns how many were (or would be) taken. */
    int extract(ItemStack stack, int amount, boolean simulate);

    /** Puts items taken earlier back, returning how many went back. */
    default int restore(ItemStack stack, int amount) {
        return 0;
    }
}
