// Stand-in for Refined Storage's SlotReference (an inventory slot of a player); not the real interface.
package com.refinedmods.refinedstorage.common.api.support.slotreference;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public record SlotReference(Player player, int slot) {
    public ItemStack resolve() {
        return player.getInventory().getItem(slot);
    }
}
