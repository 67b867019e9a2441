/*
 * An item that stores a copied set of blocks in its custom data as delimited text and turns that
 * text back into positioned block states. Using it on the client writes the client wand's copy
 * buffer into it and sends blueprint action 0 to the server. The static helpers parse the stored
 * text each time they list blocks, measure the bounding box or build the label the selector screen
 * shows, and nothing parsed is cached.
 */
package net.ralroto.wands.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.ralroto.wands.client.render.ClientRender;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.networking.ClientNetworking;
import net.ralroto.wands.wand.Wand;

/**
 * A saved set of blocks to paste. Custom data: "id", "name", "blocks", the blocks as
 * "x/y/z/block id" entries joined by ';', and "replacements", "block id>block id" pairs joined by ';'.
 * Using it stores the wand's copy buffer in it (blueprint action 0).
 */
public class BlueprintItem extends Item {
    public BlueprintItem(Properties properties) {
        super(properties);
    }

    public static String getBlueprintName(ItemStack stack) {
        return Compat.getCustomData(stack).getString("name");
    }

    /** The blueprint's id; "" when it has none. */
    public static String getId(ItemStack stack) {
        return Compat.getCustomData(stack).getString("id");
    }

    /**
     * The id is the first 8 characters of a random UUID. Because getCustomData returns a copy, the
     * new id must be written back with setCustomData, and later calls then return the same id.
     */
    public static String getOrCreateId(ItemStack stack) {
        CompoundTag data = Compat.getCustomData(stack);
        if (data.getString("id").isEmpty()) {
            data.putString("id", UUID.randomUUID().toString().substring(0, 8));
            Compat.setCustomData(stack, data);
        }
        return data.getString("id");
    }

    /** The blocks to paste, replacements applied. */
    public static List<Wand.Copied> getBlocks(ItemStack stack) {
        CompoundTag data = Compat.getCustomData(stack);
        Map<String, String> replacements = new HashMap<>();
        // Pairs without exactly one '>' are skipped. With no replacements stored the text is
        // empty, which gives one empty entry that is skipped too. A pair such as
        // "minecraft:stone>minecraft:dirt" turns stone entries into dirt.
        for (String pair : data.getString("replacements").split(";")) {
            String[] p = pair.split(">");
            if (p.length == 2) replacements.put(p[0], p[1]);
        }
        List<Wand.Copied> blocks = new ArrayList<>();
        // Example: "0/1/0/minecraft:stone;bad" yields one block at (0, 1, 0). "bad" has too few
        // parts and is dropped, as is any entry whose id getBlockById turns into null. A
        // coordinate that is not a number makes parseInt throw NumberFormatException.
        for (String entry : data.getString("blocks").split(";")) {
            String[] p = entry.split("/");
            Block block = p.length == 4 ? Compat.getBlockById(replacements.getOrDefault(p[3], p[3])) : null;
            if (block == null) continue;
            blocks.add(new Wand.Copied(new BlockPos(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])),
                    block.defaultBlockState()));
        }
        return blocks;
    }

    /** Blueprint action 0: stores the wand's copy buffer in the blueprint and makes it the wand's active one. */
    public static void saveCopyBuffer(ItemStack stack, Wand wand) {
        // An empty buffer leaves both the item and the active id untouched. Only "blocks" is
        // rewritten; the name, id and replacements already stored stay.
        if (wand.copy_paste_buffer.isEmpty()) return;
        StringJoiner blocks = new StringJoiner(";");
        for (Wand.Copied c : wand.copy_paste_buffer)
            blocks.add(c.rel().getX() + "/" + c.rel().getY() + "/" + c.rel().getZ() + "/" + Compat.getBlockId(c.state().getBlock()));
        CompoundTag data = Compat.getCustomData(stack);
        data.putString("blocks", blocks.toString());
        Compat.setCustomData(stack, data);
        // getOrCreateId reads the data again after the blocks were written, so when it adds an id
        // both changes persist.
        wand.setActiveBlueprintId(getOrCreateId(stack));
    }

    /** On the client: saves the copy buffer into this blueprint and tells the server to do the same. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the client acts. On the server, or when the client wand is missing or has an empty
        // buffer, the result is PASS.
        if (!level.isClientSide() || ClientRender.wand == null || ClientRender.wand.copy_paste_buffer.isEmpty()) return InteractionResult.PASS;
        saveCopyBuffer(player.getItemInHand(hand), ClientRender.wand);
        ClientNetworking.SendBlueprintAction(0, "", "");
        return InteractionResult.SUCCESS;
    }

    public static int getTotalBlockCount(ItemStack stack) {
        return getBlocks(stack).size();
    }

    /** Width, height and depth of the blocks' bounding box. */
    public static int[] getDimensions(ItemStack stack) {
        // Example: x values of -1 and 2 give a width of 2 - (-1) + 1 = 4. With no blocks, min
        // stays above max and the result is {0, 0, 0}.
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
        // An empty blueprint name falls back to the stack's hover name, and the count comes from a
        // full parse of the blocks.
        return (name.isEmpty() ? stack.getHoverName().getString() : name) + " (" + getTotalBlockCount(stack) + ")";
    }
}
