// Stand-in for Minecraft's ChestBlockEntity: 27 slots saved as "Items"; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    @Override
    public int getContainerSize() { return items.size(); }

    @Override
    public ItemStack getItem(int slot) { return items.get(slot); }

    @Override
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override
    public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Items are saved as a compound keyed by slot number, unlike Minecraft, which writes an
        // Items list whose entries each carry a Slot byte.
        CompoundTag list = new CompoundTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            CompoundTag item = new CompoundTag();
            item.putString("id", items.get(i).getItem().toString());
            item.putInt("count", items.get(i).getCount());
            list.put(String.valueOf(i), item);
        }
        tag.put("Items", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        clearContent();
        CompoundTag list = tag.getCompound("Items");
        for (String slot : list.getAllKeys()) {
            CompoundTag item = list.getCompound(slot);
            items.set(Integer.parseInt(slot), new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item.getString("id"))), item.getInt("count")));
        }
    }
}
