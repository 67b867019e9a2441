// Stand-in for NeoForge's Capabilities (the item capabilities used here); not the real class.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Only item capabilities here; NeoForge also defines block and entity ones.
 */
public final class Capabilities {
    public static final class EnergyStorage {
        public static final ItemCapability<IEnergyStorage, Void> ITEM =
                ItemCapability.createVoid(ResourceLocation.fromNamespaceAndPath("neoforge", "energy"), IEnergyStorage.class);
    }

    public static final class ItemHandler {
        public static final ItemCapability<IItemHandler, Void> ITEM =
                ItemCapability.createVoid(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class);
    }
}
