/*
 * Finds the Sophisticated Backpacks items a player carries and wraps each one as a source that can
 * extract, deposit or restore a given item. Slots are checked in this order: offhand, main
 * inventory, chest slot, then Curios slots sorted by type. Each source keeps a supplier for its
 * slot and, before every transfer, checks again that the slot still holds the same stack with the
 * same storage UUID. Extraction and deposit use the backpack's top-level storage, and extraction
 * can also draw from magic bags stored inside when they are enabled.
 */
package net.ralroto.wands.compat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.Capabilities;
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
import net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IInsertResponseUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IOverflowResponseUpgrade;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

final class SophisticatedBackpacksItemHandler {
    private SophisticatedBackpacksItemHandler() {
    }

    /**
     * Looked up by key at run time; if the lookup gives null, isLinked is false for every stack.
     */
    private static final ResourceLocation LINKED_STORAGE_ENDPOINT = ResourceLocation.fromNamespaceAndPath(
            "sophisticatedcore", "linked_storage_endpoint");

    /**
     * The level is kept only when magicBags is true; a null level turns off the magic-bag fallback
     * in extract.
     */
    static List<SophisticatedBackpacks.Source> open(ServerPlayer player, boolean magicBags) {
        var level = magicBags ? player.level() : null;
        var linked = BuiltInRegistries.DATA_COMPONENT_TYPE.get(LINKED_STORAGE_ENDPOINT);
        var result = new ArrayList<SophisticatedBackpacks.Source>();
        // Compares by identity, so the same stack object seen through two slots counts once, while
        // equal copies in separate slots stay distinct.
        var seen = Collections.newSetFromMap(new IdentityHashMap<ItemStack, Boolean>());
        var uuids = new HashSet<UUID>();
        // Takes a supplier rather than a stack so the source can read the slot again later and
        // notice that the backpack has moved.
        Consumer<Supplier<ItemStack>> consider = slot -> {
            var backpack = slot.get();
            if (!(backpack.getItem() instanceof BackpackItem) || !seen.add(backpack) || isLinked(backpack, linked)) {
                return;
            }
            var uuid = backpack.get(ModCoreDataComponents.STORAGE_UUID);
            // Backpacks with no UUID yet are all kept so a deposit can start their storage; a
            // repeated UUID is dropped because both stacks share one storage and would otherwise
            // be counted twice.
            if (uuid == null || uuids.add(uuid)) {
                result.add(new BackpackSource(slot, backpack, uuid, linked, level));
            }
        };
        // The order of these calls sets the order of the result list, starting with the offhand.
        consider.accept(player::getOffhandItem);
        var inventory = player.getInventory();
        for (int i = 0; i < inventory.items.size(); i++) {
            int slot = i;
            consider.accept(() -> inventory.getItem(slot));
        }
        consider.accept(() -> player.getItemBySlot(EquipmentSlot.CHEST));
        if (ModList.get().isLoaded("curios"))
            CuriosBackpacks.discover(player, consider);
        return result;
    }

    private static boolean isLinked(ItemStack stack, DataComponentType<?> linked) {
        return linked != null && stack.has(linked);
    }

    /**
     * contents is the storage UUID seen at discovery; it changes only when depositIntoNewBackpack
     * fills it in.
     */
    private static final class BackpackSource implements SophisticatedBackpacks.Source {
        private final Supplier<ItemStack> slot;
        private final ItemStack backpack;
        private final DataComponentType<?> linkedType;
        private final Level level;
        private UUID contents;

        BackpackSource(Supplier<ItemStack> slot, ItemStack backpack, UUID contents, DataComponentType<?> linkedType,
                Level level) {
            this.slot = slot;
            this.backpack = backpack;
            this.contents = contents;
            this.level = level;
            this.linkedType = linkedType;
        }

        @Override
        public int extract(ItemStack stack, int amount, boolean simulate) {
            // With no UUID the backpack has no stored items, so there is nothing to extract.
            if (contents == null || !canTransfer(stack, amount))
                return 0;
            var query = stack.copyWithCount(amount);
            var wrapper = BackpackWrapper.fromStack(backpack);
            var handler = openTopLevelStorage(wrapper);
            if (handler == null)
                return 0;
            // A simulation only counts what could be moved; a real call takes items slot by slot.
            var moved = simulate ? countExtractable(handler, wrapper.getInventoryHandler(), query)
                    : extractFromSlots(handler, query);
            // Magic bags cover only the shortfall: asking for 10 when 6 were moved asks the bags
            // for 4.
            if (level != null && moved < amount)
                moved += takeFromMagicBags(wrapper.getInventoryHandler(), stack.getItem(), amount - moved, simulate);
            return moved;
        }

        @Override
        public int deposit(ItemStack stack, int amount) {
            if (!canTransfer(stack, amount))
                return 0;
            var incoming = stack.copyWithCount(amount);
            if (contents == null)
                return depositIntoNewBackpack(incoming);
            // As for a new backpack, the item handler does not check the disallowed-item setting.
            if (Config.SERVER.disallowedItems.isItemDisallowed(stack.getItem()))
                return 0;
            var handler = openTopLevelStorage(BackpackWrapper.fromStack(backpack));
            if (handler == null)
                return 0;
            // insertItem returns the leftover, so inserting 64 with 10 left over reports 54
            // deposited.
            return amount - handler.insertItem(incoming, false).getCount();
        }

        @Override
        public int restore(ItemStack stack, int amount) {
            if (contents == null || !canTransfer(stack, amount))
                return 0;
            var wrapper = BackpackWrapper.fromStack(backpack);
            var upgrades = wrapper.getUpgradeHandler();
            // Restore gives up when any insert-response or overflow-response upgrade is installed.
            if (!upgrades.getWrappersThatImplement(IInsertResponseUpgrade.class).isEmpty()
                    || !upgrades.getWrappersThatImplement(IOverflowResponseUpgrade.class).isEmpty()) {
                return 0;
            }
            var inventory = wrapper.getInventoryHandler();
            // Output filters are left out here because restore only inserts.
            var filter = topLevelWithEffectiveFilters(wrapper, false);
            var remaining = stack.copyWithCount(amount);
            for (int i = 0; i < inventory.getSlots() && !remaining.isEmpty(); i++) {
                // Each slot is filled on its own; slots in a non-default partition or rejected by
                // an input filter are skipped.
                if (inventory.getInventoryPartitioner().getPartBySlot(i).getClass() == IInventoryPartHandler.Default.class
                        && filter.isItemValid(i, remaining)) {
                    remaining = inventory.insertItemOnlyToSlot(i, remaining, false);
                }
            }
            return amount - remaining.getCount();
        }

        /**
         * Backpack items themselves are never moved. The slot must still return this exact stack
         * object, it must not be empty or linked, and its UUID must equal the snapshot, so a
         * swapped or changed backpack makes every transfer return 0.
         */
        private boolean canTransfer(ItemStack stack, int amount) {
            return amount > 0 && !stack.isEmpty() && !(stack.getItem() instanceof BackpackItem) &&
                    slot.get() == backpack && !backpack.isEmpty() &&
                    !isLinked(backpack, linkedType) &&
                    Objects.equals(contents, backpack.get(ModCoreDataComponents.STORAGE_UUID));
        }

        /**
         * Without an inception upgrade in main storage, this uses the item's capability if it is a
         * tracked handler and returns null otherwise, which makes callers return 0. With one, it
         * builds a handler from the backpack's own inventory and filters.
         */
        private ITrackedContentsItemHandler openTopLevelStorage(IBackpackWrapper wrapper) {
            if (wrapper.getUpgradeHandler().getWrappersThatImplementFromMainStorage(InceptionUpgradeWrapper.class)
                    .isEmpty()) {
                return backpack.getCapability(Capabilities.ItemHandler.ITEM) instanceof ITrackedContentsItemHandler tracked
                        ? tracked
                        : null;
            }
            return topLevelWithEffectiveFilters(wrapper, true);
        }

        /**
         * Collects the filter logic of every IO filter upgrade and returns the bare inventory
         * handler when there is none.
         */
        private static ITrackedContentsItemHandler topLevelWithEffectiveFilters(
                IBackpackWrapper wrapper, boolean includeOutputFilters) {
            var input = new ArrayList<FilterLogic>();
            var output = new ArrayList<FilterLogic>();
            for (var ioFilter : wrapper.getUpgradeHandler().getWrappersThatImplement(IIOFilterUpgrade.class)) {
                ioFilter.getInputFilter().ifPresent(input::add);
                if (includeOutputFilters)
                    ioFilter.getOutputFilter().ifPresent(output::add);
            }
            var handler = wrapper.getInventoryHandler();
            return input.isEmpty() && output.isEmpty()
                    ? handler
                    : new FilteredItemHandler.Modifiable(handler, input, output);
        }

        /**
         * Mirrors extractFromSlots without changing anything.
         */
        private static int countExtractable(
                ITrackedContentsItemHandler handler,
                InventoryHandler inventory, ItemStack query) {
            int needed = query.getCount();
            for (int i = 0; i < inventory.getSlots() && needed > 0; i++) {
                var stored = handler.getStackInSlot(i);
                if (ItemStack.isSameItemSameComponents(query, stored)) {
                    int count = handler.extractItem(i, needed, true).getCount();
                    // A simulated extract returns at most one max stack, while extractFromSlots
                    // keeps pulling from the same slot. So in a default-partition slot a
                    // full-stack answer is replaced by the stored count: needing 150 with 200
                    // stored, the simulation gives 64 and the count becomes 150.
                    if (count == query.getMaxStackSize() && inventory.getInventoryPartitioner()
                            .getPartBySlot(i).getClass() == IInventoryPartHandler.Default.class) {
                        count = Math.min(stored.getCount(), needed);
                    }
                    needed -= count;
                }
            }
            return query.getCount() - needed;
        }

        private static int extractFromSlots(ITrackedContentsItemHandler handler, ItemStack query) {
            int needed = query.getCount();
            for (int i = 0; i < handler.getSlots() && needed > 0; i++) {
                // Repeats on the same slot because one extract can return less than the slot
                // holds; a zero result breaks the loop so it cannot spin forever.
                while (needed > 0 && ItemStack.isSameItemSameComponents(query, handler.getStackInSlot(i))) {
                    int extracted = handler.extractItem(i, needed, false).getCount();
                    if (extracted == 0)
                        break;
                    needed -= extracted;
                }
            }
            return query.getCount() - needed;
        }

        private int takeFromMagicBags(InventoryHandler inventory, Item item, int amount, boolean simulate) {
            int needed = amount;
            for (int i = 0; i < inventory.getSlots() && needed > 0; i++) {
                var bag = inventory.getStackInSlot(i);
                // Only single bags in default-partition slots are used.
                if (!(bag.getItem() instanceof MagicBagItem) || bag.getCount() != 1 ||
                        inventory.getInventoryPartitioner().getPartBySlot(i).getClass() != IInventoryPartHandler.Default.class) {
                    continue;
                }
                int total = MagicBagItem.getTotal(bag);
                // Only the item type is compared, not components; level is non-null here because
                // extract calls this only when it is set.
                if (total > 0 && MagicBagItem.getItem(bag, level).getItem() == item) {
                    int take = Math.min(total, needed);
                    if (!simulate) {
                        // The bag is changed on a copy and written back with setStackInSlot so the
                        // inventory records the change; 12 needed from a bag of 5 takes 5 and
                        // leaves 7 for later bags.
                        var changed = bag.copy();
                        MagicBagItem.dec(changed, take);
                        inventory.setStackInSlot(i, changed);
                    }
                    needed -= take;
                }
            }
            return amount - needed;
        }

        /**
         * The disallowed check is done here because the item handler does not do it.
         */
        private int depositIntoNewBackpack(ItemStack stack) {
            if (Config.SERVER.disallowedItems.isItemDisallowed(stack.getItem()))
                return 0;
            int amount = stack.getCount();
            var wrapper = BackpackWrapper.fromStack(backpack);
            // Inserts through the input/output inventory, which covers a backpack that has no
            // storage yet.
            var inventory = wrapper.getInventoryForInputOutput();
            var leftover = inventory.insertItem(stack, false);
            // Reads the UUID again after inserting so later checks in canTransfer compare against
            // the storage that now holds the items.
            contents = backpack.get(ModCoreDataComponents.STORAGE_UUID);
            return amount - leftover.getCount();
        }
    }

    private static final class CuriosBackpacks {
        static void discover(ServerPlayer player, Consumer<Supplier<ItemStack>> consider) {
            CuriosApi.getCuriosInventory(player).ifPresent(curios -> {
                // Types are sorted so the discovery order stays stable from call to call.
                for (var type : curios.getCurios().keySet().stream().sorted().toList()) {
                    var handler = curios.getCurios().get(type).getStacks();
                    for (int i = 0; i < handler.getSlots(); i++) {
                        final int slot = i;
                        // The supplier queries the handler again each time and yields an empty
                        // stack once the slot is gone or inactive, so canTransfer then fails.
                        consider.accept(() -> curios.getStacksHandler(type)
                                .map(ICurioStacksHandler::getStacks)
                                .filter(active -> slot < active.getSlots() && curios.isSlotActive(type, slot))
                                .map(active -> active.getStackInSlot(slot))
                                .orElse(ItemStack.EMPTY));
                    }
                }
            });
        }
    }
}
