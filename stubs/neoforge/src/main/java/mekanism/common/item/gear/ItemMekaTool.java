// Stand-in for Mekanism's Meka-Tool: modules installed through the stack's custom data ("<module>=<value>"), destroy energy by hardness; not the real class.
package mekanism.common.item.gear;

import mekanism.api.gear.IModule;
import mekanism.api.gear.ModuleData;
import mekanism.common.config.MekanismConfig;
import mekanism.common.item.ItemEnergized;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public class ItemMekaTool extends ItemEnergized {
    public ItemMekaTool() { super(16_000_000); }

    public <M> IModule<M> getEnabledModule(ItemStack stack, ModuleData<M> module) {
        CompoundTag data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!data.contains(module.name())) return null;
        M instance = module.factory().apply(data.getInt(module.name()));
        return () -> instance;
    }

    public boolean isModuleEnabled(ItemStack stack, ModuleData<?> module) { return getEnabledModule(stack, module) != null; }

    /** Usage x hardness (at least once); silk touch doubles it. */
    public static long getDestroyEnergy(ItemStack stack, float destroySpeed, boolean silk) {
        long energy = (long) (MekanismConfig.gear.mekaToolEnergyUsage.get() * Math.max(1, destroySpeed));
        return silk ? energy * 2 : energy;
    }
}
