/*
 * Lets the wand draw materials from an Applied Energistics 2 network. open checks that the mod is
 * loaded before touching the nested Terminal class. Terminal scans the player's inventory for the
 * first wireless terminal with a linked grid and returns a MaterialSource that extracts from that
 * grid's storage, acting as the player.
 */
package net.ralroto.wands.compat;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.MEStorage;
import appeng.items.tools.powered.WirelessTerminalItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/** Applied Energistics 2 hooks: the grid of a linked wireless terminal as a material source. */
public final class Ae2Storage {
    private Ae2Storage() {
    }

    /** AE2 types are reached only when the mod is loaded. */
    public static MaterialSource open(ServerPlayer player, ItemStack wand) {
        return ModList.get().isLoaded("ae2") ? Terminal.open(player) : MaterialSource.UNAVAILABLE;
    }

    private static final class Terminal {
        static MaterialSource open(ServerPlayer player) {
            var inventory = player.getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (!(stack.getItem() instanceof WirelessTerminalItem terminal))
                    continue;
                IGrid grid = terminal.getLinkedGrid(stack);
                if (grid == null)
                    continue;
                MEStorage storage = grid.getStorageService().getInventory();
                IActionSource source = IActionSource.ofPlayer(player);
                // A request for zero or fewer items, or for an empty stack, gives 0 without
                // touching the grid. simulate maps to SIMULATE; otherwise the items are really
                // removed. The long count AE2 returns is cast to int.
                return (material, amount, simulate) -> amount <= 0 || material.isEmpty() ? 0
                        : (int) storage.extract(AEItemKey.of(material), amount,
                                simulate ? Actionable.SIMULATE : Actionable.MODULATE, source);
            }
            // Reached when no inventory slot holds a wireless terminal with a linked grid.
            return MaterialSource.UNAVAILABLE;
        }
    }
}
