/*
 * Reads and updates a bag stack's custom data: one key, an item id, mapped to an int count.
 * getTotal and getItem read a copy of that tag, and dec rewrites the count in place.
 * InventoryManager.take uses dec(bag, 1) to pay for a block and dec(bag, -1) to refund it.
 */
package net.ralroto.wands.items;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * A bag holding a count of one item type, far beyond a stack. Its custom data has one entry: the
 * item's id with the count ({@code minecraft:stone=200}).
 */
public class MagicBagItem extends Item {
    public MagicBagItem(Properties properties) {
        super(properties);
    }

    private static CompoundTag content(ItemStack bag) {
        // copyTag hands back a copy, so reading never changes the stack.
        return bag.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static String id(CompoundTag content) {
        return content.getAllKeys().stream().findFirst().orElse("");
    }

    public static int getTotal(ItemStack bag) {
        CompoundTag content = content(bag);
        // An unfilled bag has no key, so getInt finds nothing and returns 0.
        return content.getInt(id(content));
    }

    /** The held item type as a one-item stack, or EMPTY for an unfilled bag. */
    public static ItemStack getItem(ItemStack bag, Level level) {
        ResourceLocation id = ResourceLocation.tryParse(id(content(bag)));
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(id);
        return item == null ? ItemStack.EMPTY : new ItemStack(item);
    }

    /** Takes amount out of the bag; a negative amount puts items back. */
    public static void dec(ItemStack bag, int amount) {
        String id = id(content(bag));
        // An unfilled bag is left alone, so a negative amount cannot create content. Otherwise the
        // count is clamped at zero: 200 minus 1 writes 199, and 0 minus 1 stays 0.
        if (!id.isEmpty())
            CustomData.update(DataComponents.CUSTOM_DATA, bag, tag -> tag.putInt(id, Math.max(0, tag.getInt(id) - amount)));
    }
}
