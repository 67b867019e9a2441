// Stand-in for Sophisticated Backpacks' BackpackWrapper: contents live in a storage keyed by the
// stack's storage UUID, which the first change gives it; not the real class.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IIOFilterUpgrade;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.inventory.FilteredItemHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public final class BackpackWrapper implements IBackpackWrapper {
    /**
     * Held only in memory for the process, where Sophisticated Backpacks keeps contents in world
     * saved data that persists.
     */
    private static final Map<UUID, BackpackWrapper> STORAGE = new HashMap<>();
    private final UpgradeHandler upgrades = new UpgradeHandler();
    private final InventoryHandler inventory;

    private BackpackWrapper(ItemStack backpack) {
        // Fixed at 27 slots; Sophisticated Backpacks sizes each backpack by its tier.
        inventory = new InventoryHandler(27, () -> {
            if (!backpack.has(ModCoreDataComponents.STORAGE_UUID)) {
                UUID id = UUID.randomUUID();
                backpack.set(ModCoreDataComponents.STORAGE_UUID, id);
                STORAGE.put(id, this);
            }
        });
    }

    public static IBackpackWrapper fromStack(ItemStack backpack) {
        UUID id = backpack.get(ModCoreDataComponents.STORAGE_UUID);
        return id == null ? new BackpackWrapper(backpack)
                : STORAGE.computeIfAbsent(id, k -> new BackpackWrapper(backpack));
    }

    @Override
    public InventoryHandler getInventoryHandler() {
        return inventory;
    }

    @Override
    public UpgradeHandler getUpgradeHandler() {
        return upgrades;
    }

    @Override
    public InventoryHandler getInventoryForInputOutput() {
        List<FilterLogic> input = new ArrayList<>();
        List<FilterLogic> output = new ArrayList<>();
        for (var upgrade : upgrades.getWrappersThatImplement(IIOFilterUpgrade.class)) {
            upgrade.getInputFilter().ifPresent(input::add);
            upgrade.getOutputFilter().ifPresent(output::add);
        }
        return new FilteredItemHandler.Modifiable(inventory, input, output);
    }
}
