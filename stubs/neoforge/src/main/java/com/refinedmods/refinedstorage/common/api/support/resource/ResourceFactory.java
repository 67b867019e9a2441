// Stand-in for Refined Storage's ResourceFactory; not the real interface.
package com.refinedmods.refinedstorage.common.api.support.resource;

import com.refinedmods.refinedstorage.api.resource.ResourceAmount;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public interface ResourceFactory {
    Optional<ResourceAmount> create(ItemStack stack);
}
