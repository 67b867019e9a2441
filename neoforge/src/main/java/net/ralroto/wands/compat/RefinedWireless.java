/*
 * Links a wand to the Refined Storage API. It binds the wand to a network target block on
 * sneak-use, shows its binding tooltip, and opens a MaterialSource that pulls items from the bound
 * network. open resolves the network, the actor and the permissions once. The returned function
 * then rechecks, on every call, that the same stack is still held and that the link still resolves
 * to that network. Only after that does it check permissions and extract.
 */
package net.ralroto.wands.compat;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.security.PlatformPermission;
import com.refinedmods.refinedstorage.common.api.security.SecurityHelper;
import com.refinedmods.refinedstorage.common.api.storage.PlayerActor;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemContext;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemTargetBlockEntity;
import com.refinedmods.refinedstorage.common.api.support.registry.PlatformRegistry;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/** Wireless Refined Storage network binding and extraction hooks. */
final class RefinedWireless {
    private static final RefinedStorageApi API = RefinedStorageApi.INSTANCE;

    static boolean isBound(ItemStack tool) {
        return API.getNetworkItemHelper().isBound(tool);
    }

    static void addTooltip(ItemStack tool, Consumer<Component> lines) {
        List<Component> tooltip = new ArrayList<>();
        API.getNetworkItemHelper().addTooltip(tool, tooltip);
        tooltip.forEach(lines);
    }

    static boolean bind(UseOnContext context) {
        Player player = context.getPlayer();
        // Only a sneaking player using the main hand on a block entity that network items can
        // target is handled; anything else returns false.
        if (player == null || !player.isShiftKeyDown()
                || context.getHand() != InteractionHand.MAIN_HAND)
            return false;
        if (!(context.getLevel().getBlockEntity(
                context.getClickedPos()) instanceof NetworkItemTargetBlockEntity))
            return false;
        // The client reports the use as handled without binding; the real bind runs on the server.
        if (context.getLevel().isClientSide())
            return true;

        InteractionResult result = API.getNetworkItemHelper().bind(context);
        // A result that does not consume the action means the helper did not bind.
        if (!result.consumesAction())
            return false;

        // The new binding's tooltip lines are sent to the player as action-bar messages.
        addTooltip(context.getItemInHand(), line -> player.displayClientMessage(line, true));
        return true;
    }

    static MaterialSource open(ServerPlayer player, ItemStack tool) {
        // The slot reference is fixed to the main hand, which matches the getMainHandItem check
        // inside the returned source.
        SlotReference slot = API.createInventorySlotReference(player, InteractionHand.MAIN_HAND);
        NetworkItemContext context = API.getNetworkItemHelper().createContext(tool, player, slot);
        // The network is captured once. If it is null here, every later call reports it as
        // unavailable.
        Network network = context.resolveNetwork().orElse(null);
        PlayerActor actor = new PlayerActor(player);
        PlatformRegistry<PlatformPermission> permissions = API.getPermissionRegistry();
        // Permissions are looked up by id. If either is missing from the registry, every
        // extraction reports no permission.
        Optional<PlatformPermission> open = permissions.get(
                ResourceLocation.fromNamespaceAndPath("refinedstorage", "open"));
        Optional<PlatformPermission> extract = permissions.get(
                ResourceLocation.fromNamespaceAndPath("refinedstorage", "extract"));
        // All messages from this source go through one notice object.
        WirelessNotice notice = new WirelessNotice(player);
        return (material, amount, simulate) -> {
            // A non-positive amount, an empty stack, or a different main-hand stack (compared by
            // identity) returns 0 silently.
            if (amount <= 0 || material.isEmpty() || player.getMainHandItem() != tool)
                return 0;
            // A fresh context is built on each call, so the source stops as soon as the context
            // becomes inactive or resolves to another network.
            NetworkItemContext current = API.getNetworkItemHelper()
                    .createContext(tool, player, slot);
            if (network == null || !current.isActive()
                    || current.resolveNetwork().orElse(null) != network) {
                notice.report("wands.message.rs_unavailable");
                return 0;
            }
            // The player needs both the open and the extract permission on this network.
            if (open.isEmpty() || extract.isEmpty()
                    || !SecurityHelper.isAllowed(player, open.get(), network)
                    || !SecurityHelper.isAllowed(player, extract.get(), network)) {
                notice.report("misc.refinedstorage.no_permission.extract");
                return 0;
            }
            Optional<ResourceAmount> resource = API.getItemResourceFactory().create(material);
            // Items that have no resource form give 0.
            if (resource.isEmpty())
                return 0;
            StorageNetworkComponent storage = network.getComponent(
                    StorageNetworkComponent.class);
            // The simulate flag picks the API action, and the long result is narrowed to int.
            Action action = simulate ? Action.SIMULATE : Action.EXECUTE;
            return (int) storage.extract(resource.get().resource(), amount, action, actor);
        };
    }

    private RefinedWireless() {
    }
}
