// Stand-in for Refined Storage's ResourceKey, here an item resource; not the real interface.
package com.refinedmods.refinedstorage.api.resource;

import net.minecraft.world.item.Item;

public record ResourceKey(Item item) {
}
