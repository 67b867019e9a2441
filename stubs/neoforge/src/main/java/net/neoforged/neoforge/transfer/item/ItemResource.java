// Stand-in for NeoForge's ItemResource: an item with its components, without a count; not the real class.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;

public final class ItemResource {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);
    private final ItemStack prototype;

    private ItemResource(ItemStack prototype) { this.prototype = prototype; }

    public static ItemResource of(ItemStack stack) { return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1)); }

    public boolean matches(ItemStack stack) { return ItemStack.isSameItemSameComponents(prototype, stack); }
    public ItemStack toStack(int count) { return prototype.copyWithCount(count); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemResource r && r.matches(prototype); }

    @Override
    public int hashCode() { return prototype.getItem().hashCode(); }
}
