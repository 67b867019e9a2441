// Stand-in for NeoForge's ComponentEnergyStorage: item energy kept in a data component of the stack; not the real class.
package net.neoforged.neoforge.energy;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public class ComponentEnergyStorage implements IEnergyStorage {
    private final ItemStack stack;
    private final DataComponentType<Integer> component;
    private final int capacity, maxReceive, maxExtract;

    public ComponentEnergyStorage(ItemStack stack, DataComponentType<Integer> component, int capacity, int maxReceive, int maxExtract) {
        this.stack = stack;
        this.component = component;
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
    }

    @Override
    public int receiveEnergy(int amount, boolean simulate) {
        // Negative amounts are not rejected here or in extractEnergy, so they move energy the
        // other way; NeoForge returns 0 for them.
        int n = Math.min(capacity - getEnergyStored(), Math.min(maxReceive, amount));
        if (!simulate) stack.set(component, getEnergyStored() + n);
        return n;
    }

    @Override
    public int extractEnergy(int amount, boolean simulate) {
        int n = Math.min(getEnergyStored(), Math.min(maxExtract, amount));
        if (!simulate) stack.set(component, getEnergyStored() - n);
        return n;
    }

    @Override
    public int getEnergyStored() { return stack.getOrDefault(component, 0); }

    @Override
    public int getMaxEnergyStored() { return capacity; }

    @Override
    public boolean canExtract() { return maxExtract > 0; }
}
