// Stand-in for Curios' IDynamicStackHandler: the stacks in a type's slots; not the real interface.
package top.theillusivec4.curios.api.type.inventory;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class IDynamicStackHandler {
    private final ItemStack[] stacks;

    public IDynamicStackHandler(int slots) {
        stacks = new ItemStack[slots];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    public int getSlots() {
        return stacks.length;
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }
}
