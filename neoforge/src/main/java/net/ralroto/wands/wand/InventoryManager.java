/*
 * Finds blueprints in the inventory, and pays for and refunds the wand's placements. Wand.paste
 * opens the sources once with openSources and calls take once per block with that same list. It
 * runs the returned Runnable only if the block could not be set. Drops and refunds both go through
 * deposit, so anything the inventory cannot hold spills into backpacks.
 */
package net.ralroto.wands.wand;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.ralroto.wands.compat.LinkedMaterialStorage;
import net.ralroto.wands.compat.MaterialSource;
import net.ralroto.wands.compat.SophisticatedBackpacks;
import net.ralroto.wands.items.BlueprintItem;
import net.ralroto.wands.items.MagicBagItem;

/**
 * Where the wand's materials come from and where its drops go.
 */
public class InventoryManager {
    /** A blueprint in the inventory and its id ("" when it has none). */
    public static class Blueprint {
        public final String id;
        public final ItemStack stack;

        Blueprint(String id, ItemStack stack) {
            this.id = id;
            this.stack = stack;
        }
    }

    /**
     * Walks every container slot, armor and offhand included, in slot order. Several blueprints
     * with the same id are all returned.
     */
    public static List<Blueprint> findBlueprints(Player player) {
        List<Blueprint> found = new ArrayList<>();
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.getItem() instanceof BlueprintItem) found.add(new Blueprint(BlueprintItem.getId(stack), stack));
        }
        return found;
    }

    /** The backpacks, then the linked storage: opened once for a whole PASTE, so each reports once. */
    public static List<MaterialSource> openSources(ServerPlayer player, ItemStack wand) {
        // Backpacks come first in the list, so take drains them before the linked storage.
        List<MaterialSource> sources = new ArrayList<>(SophisticatedBackpacks.open(player, true));
        sources.add(LinkedMaterialStorage.open(player, wand));
        return sources;
    }

    /**
     * Takes one item of the material's kind for one placement: inventory, magic bags, then the
     * opened sources. Returns the action that gives it back if the placement fails, or null when
     * nothing can pay.
     */
    public static Runnable take(ServerPlayer player, List<MaterialSource> sources, ItemStack material) {
        if (material.isEmpty()) return null;
        Inventory inventory = player.getInventory();
        // Only the main inventory list pays, not armor or offhand. split(1) shrinks the matching
        // stack in place and returns the taken item.
        for (int i = 0; i < inventory.items.size(); i++) {
            ItemStack stack = inventory.items.get(i);
            if (!stack.isEmpty() && ItemStack.isSameItem(stack, material)) {
                ItemStack taken = stack.split(1);
                // The refund deposits the one-item stack, so it may land in a different slot than
                // the one it came from.
                return () -> deposit(player, taken);
            }
        }
        for (ItemStack bag : inventory.items) {
            // A bag that still names the item but holds 0 is skipped. The item comparison ignores
            // components.
            if (bag.getItem() instanceof MagicBagItem && MagicBagItem.getTotal(bag) > 0
                    && MagicBagItem.getItem(bag, player.level()).getItem() == material.getItem()) {
                MagicBagItem.dec(bag, 1);
                // The lambda keeps the same bag stack, so the refund adds one back to that bag.
                return () -> MagicBagItem.dec(bag, -1);
            }
        }
        for (MaterialSource source : sources) {
            // Only a reported count of exactly 1 counts as paid; anything else moves on to the
            // next source.
            if (source.extract(material, 1, false) == 1) {
                // A source that cannot take the item back leaves it to the inventory.
                return () -> {
                    if (source.restore(material, 1) == 0) deposit(player, material.copyWithCount(1));
                };
            }
        }
        // null tells paste to count the block as missing.
        return null;
    }

    /** A drop (or a refund) goes into the inventory, then into backpacks. */
    public static void deposit(ServerPlayer player, ItemStack drop) {
        // Inventory.add shrinks drop by whatever fits, so only the remainder goes on to the
        // backpacks.
        player.getInventory().add(drop);
        for (SophisticatedBackpacks.Source backpack : SophisticatedBackpacks.open(player, false)) {
            // Stops once everything is stored; each backpack shrinks the drop by the number it
            // reports taking. Whatever no backpack takes stays in drop.
            if (drop.isEmpty()) return;
            drop.shrink(backpack.deposit(drop, drop.getCount()));
        }
    }
}
