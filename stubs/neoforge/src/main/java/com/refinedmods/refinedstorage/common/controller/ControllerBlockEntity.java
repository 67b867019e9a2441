// Stand-in for Refined Storage's controller block entity: the block of a network that wireless
// items bind to; not the real class.
package com.refinedmods.refinedstorage.common.controller;

import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemTargetBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ControllerBlockEntity extends BlockEntity implements NetworkItemTargetBlockEntity {
    /**
     * One network per controller, not one formed from connected cables as in Refined Storage.
     */
    private final Network network = new Network();

    public ControllerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public Network getNetworkForItem() {
        return network;
    }
}
