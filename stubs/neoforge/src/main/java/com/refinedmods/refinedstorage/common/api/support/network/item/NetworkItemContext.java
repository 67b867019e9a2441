// Stand-in for Refined Storage's NetworkItemContext: resolves a wireless item's bound network
// while the player is in range; not the real interface.
package com.refinedmods.refinedstorage.common.api.support.network.item;

import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public record NetworkItemContext(ItemStack stack, ServerPlayer player, SlotReference slot) {
    public Optional<Network> resolveNetwork() {
        BlockPos pos = stack.get(NetworkItemHelper.BOUND);
        if (pos == null || !(player.level().getBlockEntity(pos) instanceof NetworkItemTargetBlockEntity target))
            return Optional.empty();
        Network network = target.getNetworkForItem();
        BlockPos at = player.blockPosition();
        long dx = at.getX() - pos.getX(), dy = at.getY() - pos.getY(), dz = at.getZ() - pos.getZ();
        return dx * dx + dy * dy + dz * dz <= (long) network.range * network.range
                ? Optional.of(network) : Optional.empty();
    }

    /** The item is active while it stays in the slot it was used from. */
    public boolean isActive() {
        return slot.resolve() == stack;
    }
}
