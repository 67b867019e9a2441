// Stand-in for Refined Storage's API entry point; not the real interface.
package com.refinedmods.refinedstorage.common.api;

import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.common.api.security.PlatformPermission;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemHelper;
import com.refinedmods.refinedstorage.common.api.support.registry.PlatformRegistry;
import com.refinedmods.refinedstorage.common.api.support.resource.ResourceFactory;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public final class RefinedStorageApi {
    public static final RefinedStorageApi INSTANCE = new RefinedStorageApi();
    private final NetworkItemHelper networkItemHelper = new NetworkItemHelper();
    private final PlatformRegistry<PlatformPermission> permissions = new PlatformRegistry<>();

    private RefinedStorageApi() {
        for (String name : new String[] {"open", "extract", "insert"}) {
            var id = ResourceLocation.fromNamespaceAndPath("refinedstorage", name);
            permissions.register(id, new PlatformPermission(id));
        }
    }

    public NetworkItemHelper getNetworkItemHelper() {
        return networkItemHelper;
    }

    /** The main hand's slot is the selected hotbar slot (the only hand this stand-in serves). */
    public SlotReference createInventorySlotReference(Player player, InteractionHand hand) {
        return new SlotReference(player, player.getInventory().selected);
    }

    public PlatformRegistry<PlatformPermission> getPermissionRegistry() {
        return permissions;
    }

    public ResourceFactory getItemResourceFactory() {
        // Drops the stack count, which Refined Storage's factory keeps as the amount.
        return stack -> stack.isEmpty() ? Optional.empty()
                : Optional.of(new ResourceAmount(new ResourceKey(stack.getItem())));
    }
}
