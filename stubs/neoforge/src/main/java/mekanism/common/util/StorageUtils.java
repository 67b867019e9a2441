// Stand-in for Mekanism's StorageUtils; not the real class.
package mekanism.common.util;

import mekanism.api.energy.IEnergyContainer;
import mekanism.common.item.ItemEnergized;
import net.minecraft.world.item.ItemStack;

/**
 * Only ItemEnergized at index 0 answers here; Mekanism's lookup asks any item's energy handler.
 */
public final class StorageUtils {
    public static IEnergyContainer getEnergyContainer(ItemStack stack, int container) {
        return container == 0 && stack.getItem() instanceof ItemEnergized item ? item.container(stack) : null;
    }
}
