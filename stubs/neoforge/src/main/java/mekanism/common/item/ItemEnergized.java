// Stand-in for Mekanism's ItemEnergized: an item whose energy (joules) is kept on the stack, also offered as Forge Energy; not the real class.
package mekanism.common.item;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.energy.IEnergyContainer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Tool;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class ItemEnergized extends Item {
    public static final DataComponentType<Long> ENERGY = DataComponentType.create();
    private final long capacity;

    public ItemEnergized(long capacity) {
        super(new Properties().stacksTo(1).component(DataComponents.TOOL, new Tool(null, 16f)));
        this.capacity = capacity;
    }

    public IEnergyContainer container(ItemStack stack) {
        return new IEnergyContainer() {
            public long getEnergy() { return stack.getOrDefault(ENERGY, 0L); }
            public long getMaxEnergy() { return capacity; }

            // Ignores the automation type, which Mekanism's item containers check before letting
            // energy move.
            public long extract(long amount, Action action, AutomationType type) {
                long n = Math.max(0, Math.min(amount, getEnergy()));
                if (action.execute()) stack.set(ENERGY, getEnergy() - n);
                return n;
            }

            public long insert(long amount, Action action, AutomationType type) {
                long n = Math.max(0, Math.min(amount, capacity - getEnergy()));
                if (action.execute()) stack.set(ENERGY, getEnergy() + n);
                return amount - n;
            }
        };
    }

    /** Mekanism offers its items' energy as Forge Energy too (1 FE = 1 J here). */
    public void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerItem(Capabilities.EnergyStorage.ITEM, (stack, ctx) -> new IEnergyStorage() {
            final IEnergyContainer c = container(stack);
            public int receiveEnergy(int amount, boolean simulate) { return amount - (int) c.insert(amount, simulate ? Action.SIMULATE : Action.EXECUTE, AutomationType.EXTERNAL); }
            public int extractEnergy(int amount, boolean simulate) { return (int) c.extract(amount, simulate ? Action.SIMULATE : Action.EXECUTE, AutomationType.EXTERNAL); }
            public int getEnergyStored() { return (int) Math.min(Integer.MAX_VALUE, c.getEnergy()); }
            public int getMaxEnergyStored() { return (int) Math.min(Integer.MAX_VALUE, c.getMaxEnergy()); }
            public boolean canExtract() { return true; }
        }, this);
    }
}
