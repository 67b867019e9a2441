// Stand-in for Sophisticated Core's ITrackedContentsItemHandler (slot-based item handler); not the real interface.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public interface ITrackedContentsItemHandler extends IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    ItemStack extractItem(int slot, int amount, boolean simulate);

    /** Inserts into any slots; returns what did not fit. */
    ItemStack insertItem(ItemStack stack, boolean simulate);

    boolean isItemValid(int slot, ItemStack stack);
}
