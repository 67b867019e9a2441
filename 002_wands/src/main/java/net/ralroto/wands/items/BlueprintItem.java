package net.ralroto.wands.items;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.wand.Wand;

/**
 * A saved set of blocks to paste. Custom data: "id", "name" and "blocks", the blocks as
 * "x/y/z/block id" entries joined by ';'.
 */
public class BlueprintItem extends Item {
    public BlueprintItem(Properties properties) {
        super(properties);
    }

    public static String getBlueprintName(ItemStack stack) {
        return Compat.getCustomData(stack).getString("name");
    }

    public static String getOrCreateId(ItemStack stack) {
        CompoundTag data = Compat.getCustomData(stack);
        if (data.getString("id").isEmpty()) {
            data.putString("id", UUID.randomUUID().toString().substring(0, 8));
            Compat.setCustomData(stack, data);
        }
        return data.getString("id");
    }

    public static List<Wand.Copied> getBlocks(ItemStack stack) {
        List<Wand.Copied> blocks = new ArrayList<>();
        for (String entry : Compat.getCustomData(stack).getString("blocks").split(";")) {
            String[] p = entry.split("/");
            if (p.length != 4 || Compat.getBlockById(p[3]) == null) continue;
            blocks.add(new Wand.Copied(new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])),
                    Compat.getBlockById(p[3]).defaultBlockState()));
        }
        return blocks;
    }

    public static int getTotalBlockCount(ItemStack stack) {
        return getBlocks(stack).size();
    }

    /** Width, height and depth of the blocks' bounding box. */
    public static int[] getDimensions(ItemStack stack) {
        int[] min = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE}, max = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (Wand.Copied c : getBlocks(stack)) {
            int[] p = {c.rel().getX(), c.rel().getY(), c.rel().getZ()};
            for (int i = 0; i < 3; i++) {
                min[i] = Math.min(min[i], p[i]);
                max[i] = Math.max(max[i], p[i]);
            }
        }
        return min[0] > max[0] ? new int[3] : new int[] {max[0] - min[0] + 1, max[1] - min[1] + 1, max[2] - min[2] + 1};
    }

    /** The name (or the item's name) and the block count, e.g. "Tower (12)". */
    public static String getDisplayLabel(ItemStack stack) {
        String name = getBlueprintName(stack);
        return (name.isEmpty() ? stack.getHoverName().getString() : name) + " (" + getTotalBlockCount(stack) + ")";
    }
}
