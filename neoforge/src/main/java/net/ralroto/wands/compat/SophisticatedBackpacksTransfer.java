/*
 * Finds Sophisticated Backpacks the player carries and wraps each one as a transfer source that
 * can extract, deposit or restore items. The open method scans the offhand, the 36 main inventory
 * slots, the chest slot and then any Curios slots, in that order. Each slot is kept as a supplier
 * so that every later call can re-read the slot. Before moving anything, every source checks that
 * the slot still holds the same stack object with the same contents UUID. Extraction runs inside a
 * root transaction that is committed only when not simulating. When magic bags are counted,
 * extraction then draws any shortfall from magic bags stored in the backpack.
 */
package net.ralroto.wands.compat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import net.ralroto.wands.items.MagicBagItem;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.inception.InceptionUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.api.IIOFilterUpgrade;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.inventory.FilteredItemHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.IInventoryPartHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemResourceHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IInsertResponseUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IOverflowResponseUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Moves items between the player and Sophisticated Backpacks carried in the
 * offhand, main inventory, chest slot or Curios slots.
 */
final class SophisticatedBackpacksTransfer {
    /**
     * Holds only static helpers and a nested source class, so no instances are made.
     */
    private SophisticatedBackpacksTransfer() {
    }

    /** Component marking a linked storage endpoint; looked up by id and may be absent. */
    private static final Identifier LINKED_STORAGE_ENDPOINT =
            Identifier.fromNamespaceAndPath("sophisticatedcore", "linked_storage_endpoint");

    /**
     * Returns sources in discovery order. Stacks that are not backpacks, stacks already offered
     * and linked backpacks are skipped. Of several backpacks sharing one contents UUID, only the
     * first found is kept.
     */
    static List<SophisticatedBackpacks.Source> open(ServerPlayer player, boolean countMagicBags) {
        // A null level turns off the magic bag fallback in extract.
        Level magicBagLevel = countMagicBags ? player.level() : null;
        // The lookup may yield null when the component is not registered, and isLinked then treats
        // every backpack as unlinked.
        DataComponentType<?> linked = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(LINKED_STORAGE_ENDPOINT);
        List<SophisticatedBackpacks.Source> found = new ArrayList<>();
        // Compares by identity, so the same stack object reached through two suppliers counts
        // once, whatever its contents.
        Set<ItemStack> seenStacks = Collections.newSetFromMap(new IdentityHashMap<>());
        Set<UUID> seenContents = new HashSet<>();
        Consumer<Supplier<ItemStack>> add = slot -> {
            ItemStack backpack = slot.get();
            if (!(backpack.getItem() instanceof BackpackItem) || !seenStacks.add(backpack)) return;
            if (isLinked(backpack, linked)) return;
            UUID contents = backpack.get(ModCoreDataComponents.STORAGE_UUID);
            // A backpack with no UUID yet is always added. For two backpacks that both carry UUID
            // X, the second fails seenContents.add and is dropped.
            if (contents == null || seenContents.add(contents))
                found.add(new BackpackSource(slot, backpack, contents, linked, magicBagLevel));
        };

        add.accept(player::getOffhandItem);
        Inventory inv = player.getInventory();
        for (int slot = 0; slot < 36; slot++) {
            // A fresh final copy of the index for each iteration, so every lambda reads its own
            // slot.
            int inventorySlot = slot;
            add.accept(() -> inv.getItem(inventorySlot));
        }
        add.accept(() -> player.getItemBySlot(EquipmentSlot.CHEST));
        // The Curios lookup sits in its own nested class and is called only when the curios mod is
        // loaded.
        if (ModList.get().isLoaded("curios")) CuriosBackpacks.discover(player, add);
        return found;
    }

    private static boolean isLinked(ItemStack backpack, DataComponentType<?> linked) {
        return linked != null && backpack.has(linked);
    }

    /**
     * Remembers the slot supplier and the stack object seen at discovery. The contents UUID is not
     * final because a first deposit can assign it.
     */
    private static final class BackpackSource implements SophisticatedBackpacks.Source {
        private final Supplier<ItemStack> slot;
        private final ItemStack backpack;
        private final DataComponentType<?> linked;
        private final Level magicBagLevel;
        private UUID contents;

        BackpackSource(Supplier<ItemStack> slot, ItemStack backpack, UUID contents,
                DataComponentType<?> linked, Level magicBagLevel) {
            this.slot = slot;
            this.backpack = backpack;
            this.contents = contents;
            this.magicBagLevel = magicBagLevel;
            this.linked = linked;
        }

        @Override
        public int extract(ItemStack resource, int amount, boolean simulate) {
            // Storage only exists once a contents UUID is set, so a backpack without one has
            // nothing to extract.
            if (contents == null || !canTransfer(resource, amount)) return 0;
            IBackpackWrapper backpackWrapper = BackpackWrapper.fromStack(backpack);
            ITrackedContentsItemResourceHandler view = openTopLevelStorage(backpackWrapper);
            ItemResource key = ItemResource.of(resource);
            int total;
            // Leaving the transaction without a commit rolls it back, which is how a simulated
            // extraction leaves the backpack unchanged.
            try (Transaction tx = Transaction.openRoot()) {
                total = extractFromSlots(view, key, amount, tx);
                if (!simulate) tx.commit();
            }
            // Example: a request for 10, with 6 in the backpack and a matching magic bag holding
            // 20, returns 6 plus 4, which is 10.
            if (magicBagLevel != null && total < amount)
                total += takeFromMagicBags(backpackWrapper.getInventoryHandler(), resource.getItem(),
                        amount - total, simulate);
            return total;
        }

        @Override
        public int deposit(ItemStack resource, int amount) {
            // Checks run in order: the transfer guard first, then the new-backpack path, then the
            // server's disallowed-item list.
            if (!canTransfer(resource, amount)) return 0;
            // A backpack without a contents UUID gets one on its first insertion.
            if (contents == null) return depositIntoNewBackpack(resource, amount);
            // As there, the I/O inventory does not check the disallowed-item setting.
            if (Config.SERVER.disallowedItems.isItemDisallowed(resource.getItem())) return 0;
            return insert(openTopLevelStorage(BackpackWrapper.fromStack(backpack)), resource, amount);
        }

        @Override
        public int restore(ItemStack resource, int amount) {
            // Puts items back into ordinary slots only. It returns how many fit, and restoring 5
            // where eligible slots take 3 and then 2 returns 5.
            if (contents == null || !canTransfer(resource, amount)) return 0;
            IBackpackWrapper backpackWrapper = BackpackWrapper.fromStack(backpack);
            UpgradeHandler upgrades = backpackWrapper.getUpgradeHandler();
            // Upgrades can relocate, split, or redirect an insertion, so any such upgrade
            // makes the restore fail.
            if (!upgrades.getWrappersThatImplement(IInsertResponseUpgrade.class).isEmpty()
                    || !upgrades.getWrappersThatImplement(IOverflowResponseUpgrade.class).isEmpty())
                return 0;
            // Insert only into ordinary inventory slots that the input filters accept.
            InventoryHandler inventory = backpackWrapper.getInventoryHandler();
            // Output filters are left off because restoring only inserts.
            ITrackedContentsItemResourceHandler view = topLevelWithEffectiveFilters(backpackWrapper, false);
            ItemResource key = ItemResource.of(resource);
            ItemStack remaining = resource.copyWithCount(amount);
            for (int slot = 0; slot < inventory.size() && !remaining.isEmpty(); slot++) {
                // The check uses an exact class match, so any subclass of Default and any other
                // partition type is skipped.
                if (inventory.getInventoryPartitioner().getPartBySlot(slot).getClass()
                        == IInventoryPartHandler.Default.class && view.isValid(slot, key))
                    remaining = inventory.insertItemOnlyToSlot(slot, remaining);
            }
            return amount - remaining.getCount();
        }

        private boolean canTransfer(ItemStack resource, int amount) {
            // The slot must still hold the identical stack object, and the backpack must not be
            // linked and must keep its UUID. Moving the backpack to another slot, or a Curios slot
            // becoming inactive (which yields EMPTY), makes every transfer return 0. Backpack
            // items themselves are never moved.
            return amount > 0 && !resource.isEmpty() && !(resource.getItem() instanceof BackpackItem)
                    && slot.get() == backpack && !backpack.isEmpty()
                    && !SophisticatedBackpacksTransfer.isLinked(backpack, linked)
                    && Objects.equals(contents, backpack.get(ModCoreDataComponents.STORAGE_UUID));
        }

        private static ITrackedContentsItemResourceHandler openTopLevelStorage(IBackpackWrapper backpack) {
            UpgradeHandler upgrades = backpack.getUpgradeHandler();
            // Without an Inception upgrade in main storage, the normal input/output inventory is
            // used.
            if (upgrades.getWrappersThatImplementFromMainStorage(InceptionUpgradeWrapper.class).isEmpty())
                return backpack.getInventoryForInputOutput();
            // With an Inception upgrade, use the backpack's own inventory with its filters applied
            // instead of the storage that reaches into nested backpacks.
            return topLevelWithEffectiveFilters(backpack, true);
        }

        /**
         * Gathers input filters, plus output filters when requested, from every I/O filter
         * upgrade. With no filters at all, it returns the bare inventory handler.
         */
        private static ITrackedContentsItemResourceHandler topLevelWithEffectiveFilters(
                IBackpackWrapper backpack, boolean outputFilters) {
            List<FilterLogic> input = new ArrayList<>();
            List<FilterLogic> output = new ArrayList<>();
            for (IIOFilterUpgrade upgrade : backpack.getUpgradeHandler().getWrappersThatImplement(IIOFilterUpgrade.class)) {
                upgrade.getInputFilter().ifPresent(input::add);
                if (outputFilters) upgrade.getOutputFilter().ifPresent(output::add);
            }
            InventoryHandler inventory = backpack.getInventoryHandler();
            return input.isEmpty() && output.isEmpty() ? inventory
                    : new FilteredItemHandler.Modifiable(inventory, input, output);
        }

        /**
         * Walks the slots in order and keeps extracting from a slot while it still holds the key.
         * Example: asking for 64 from slots holding 40 and 30 takes 40 and then 24. A zero move
         * ends that slot so the loop cannot stall.
         */
        private static int extractFromSlots(net.neoforged.neoforge.transfer.ResourceHandler<ItemResource> view,
                ItemResource key, int amount, TransactionContext tx) {
            int remaining = amount;
            for (int slot = 0; slot < view.size() && remaining > 0; slot++) {
                while (remaining > 0 && key.equals(view.getResource(slot))) {
                    int moved = view.extract(slot, key, remaining, tx);
                    if (moved <= 0) break;
                    remaining -= moved;
                }
            }
            return amount - remaining;
        }

        private static int insert(net.neoforged.neoforge.transfer.ResourceHandler<ItemResource> view,
                ItemStack resource, int amount) {
            // The transaction is always committed, so simulation is not supported here.
            try (Transaction tx = Transaction.openRoot()) {
                int inserted = view.insert(ItemResource.of(resource), amount, tx);
                tx.commit();
                return inserted;
            }
        }

        /**
         * Uses only magic bags with a stack count of exactly 1 in ordinary slots, with a positive
         * total and a stored item matching the requested one. Bags are drained in slot order.
         */
        private int takeFromMagicBags(InventoryHandler inventory, Item item, int amount, boolean simulate) {
            int remaining = amount;
            for (int slot = 0; slot < inventory.size() && remaining > 0; slot++) {
                ItemStack carrier = inventory.getStackInSlot(slot);
                if (!(carrier.getItem() instanceof MagicBagItem) || carrier.getCount() != 1) continue;
                // Only bags in ordinary inventory slots are used.
                if (inventory.getInventoryPartitioner().getPartBySlot(slot).getClass()
                        != IInventoryPartHandler.Default.class) continue;
                // Example: a bag with a total of 50 and 20 still needed gives 20, leaving that bag
                // at 30.
                int available = MagicBagItem.getTotal(carrier);
                if (available <= 0 || MagicBagItem.getItem(carrier, magicBagLevel).getItem() != item) continue;
                int moved = Math.min(available, remaining);
                if (!simulate) {
                    // Decrement a copy and write it back to the slot.
                    ItemStack updated = carrier.copy();
                    // The decremented copy is written back with setStackInSlot, so the change goes
                    // through the inventory handler.
                    MagicBagItem.dec(updated, moved);
                    inventory.setStackInSlot(slot, updated);
                }
                remaining -= moved;
            }
            return amount - remaining;
        }

        private int depositIntoNewBackpack(ItemStack resource, int amount) {
            if (Config.SERVER.disallowedItems.isItemDisallowed(resource.getItem())) return 0;
            // Inserting assigns the contents UUID; remember it for later transfers.
            int inserted = insert(BackpackWrapper.fromStack(backpack).getInventoryForInputOutput(), resource, amount);
            // The UUID is re-read after insertion. If it is still null, later deposits take this
            // path again and extract and restore keep returning 0.
            contents = backpack.get(ModCoreDataComponents.STORAGE_UUID);
            return inserted;
        }
    }

    private static final class CuriosBackpacks {
        static void discover(ServerPlayer player, Consumer<Supplier<ItemStack>> add) {
            CuriosApi.getCuriosInventory(player).ifPresent(inventory -> {
                // Curio types are sorted so that discovery order stays stable between calls.
                for (String type : inventory.getCurios().keySet().stream().sorted().toList()) {
                    IDynamicStackHandler stacks = inventory.getCurios().get(type).getStacks();
                    for (int i = 0; i < stacks.getSlots(); i++) {
                        int slot = i;
                        // Each call looks the handler up again and yields EMPTY if the slot no
                        // longer exists or is inactive.
                        add.accept(() -> inventory.getStacksHandler(type)
                                .map(ICurioStacksHandler::getStacks)
                                .filter(current -> slot < current.getSlots()
                                        && inventory.isSlotActive(type, slot))
                                .map(current -> current.getStackInSlot(slot))
                                .orElse(ItemStack.EMPTY));
                    }
                }
            });
        }
    }
}
