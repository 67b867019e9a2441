// Stand-in for Refined Storage's NetworkItemHelper: binds wireless items to a network block;
// not the real interface.
package com.refinedmods.refinedstorage.common.api.support.network.item;

import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class NetworkItemHelper {
    /** The position of the network block an item is bound to. */
    static final DataComponentType<BlockPos> BOUND = DataComponentType.create();

    public boolean isBound(ItemStack stack) {
        return stack.has(BOUND);
    }

    public void addTooltip(ItemStack stack, List<Component> lines) {
        BlockPos pos = stack.get(BOUND);
        if (pos != null)
            lines.add(Component.translatable("item.refinedstorage.network_item.bound_to",
                    pos.getX(), pos.getY(), pos.getZ()));
    }

    public InteractionResult bind(UseOnContext context) {
        BlockPos pos = context.getClickedPos();
        if (!(context.getLevel().getBlockEntity(pos) instanceof NetworkItemTargetBlockEntity))
            return InteractionResult.PASS;
        context.getItemInHand().set(BOUND, pos.immutable());
        return InteractionResult.SUCCESS;
    }

    public NetworkItemContext createContext(ItemStack stack, ServerPlayer player, SlotReference slot) {
        return new NetworkItemContext(stack, player, slot);
    }
}
