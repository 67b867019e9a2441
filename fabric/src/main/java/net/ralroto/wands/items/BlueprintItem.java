/*
 * Stores a copied structure on an item stack and reads it back for the menu and for pasting. All
 * access goes through getBlueprintTag and saveBlueprintTag. These read a copy of the custom data,
 * take its "blueprint" compound and write the whole custom data back, so every setter is a
 * read-modify-write of the stack. Blocks are saved as a "blocks" list of x, y, z and block
 * entries; replacements go in a "replacements" compound keyed by original block id. getBlockGroups
 * summarises these for the menu, and findBlocks turns them into blocks ready to paste.
 */
package net.ralroto.wands.items;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.menues.BlueprintMenu;
import net.ralroto.wands.wand.Wand;

/**
 * A blueprint: a name, an id and copied blocks (relative position and block id), with a
 * replacement per original block, kept in the stack's custom data under "blueprint".
 */
public class BlueprintItem extends class_1792 {
    /** The blocks of one original block: how many, and what replaces them (null: nothing). */
    public static class BlockGroup {
        public class_2248 originalBlock;
        public class_2248 replacementBlock;
        public int count;

        public class_2248 getEffectiveBlock() {
            // Both null and air count as no replacement, so the original block is used.
            return replacementBlock != null && replacementBlock != class_2246.field_10124 ? replacementBlock : originalBlock;
        }
    }

    public BlueprintItem(class_1793 settings) {
        super(settings);
    }

    /** Opens the blueprint menu for the stack in hand. */
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Only a server player opens the menu, and only for the hand value compared here; in every
        // case the method returns the same result.
        if (user instanceof class_3222 player && hand == class_1268.field_5808) {
            player.method_17355(new class_747((syncId, inv, p) -> new BlueprintMenu(syncId, inv), method_7864(user.method_6047())));
        }
        return class_1269.field_5812;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        String name = getBlueprintName(stack);
        // A blueprint with no saved name shows the item's normal name.
        return name.isEmpty() ? super.method_7864(stack) : Compat.literal(name);
    }

    public static class_2487 getBlueprintTag(class_1799 stack) {
        return Compat.getCustomData(stack).method_68568("blueprint");
    }

    public static void saveBlueprintTag(class_1799 stack, class_2487 tag) {
        class_2487 data = Compat.getCustomData(stack);
        data.method_10566("blueprint", tag);
        Compat.setCustomData(stack, data);
    }

    public static String getBlueprintName(class_1799 stack) {
        return getBlueprintTag(stack).method_68564("name", "");
    }

    public static void setBlueprintName(class_1799 stack, String name) {
        class_2487 tag = getBlueprintTag(stack);
        tag.method_10582("name", name);
        saveBlueprintTag(stack, tag);
    }

    /**
     * The id is made once, on the first request, and saved on the stack, so later calls and
     * findBlocks see the same value. A random UUID keeps the ids of different blueprints apart.
     */
    public static String getOrCreateId(class_1799 stack) {
        class_2487 tag = getBlueprintTag(stack);
        String id = tag.method_68564("id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            tag.method_10582("id", id);
            saveBlueprintTag(stack, tag);
        }
        return id;
    }

    /**
     * Rewrites the whole "blocks" list each time and leaves "replacements" untouched. Each entry
     * keeps the buffer's relative offset and only the block id, so properties of the copied state
     * are not stored, and findBlocks later builds each state from the block alone.
     */
    public static void saveCopyBufferToBlueprint(class_1799 stack, List<Wand.CopiedBlock> buffer) {
        class_2499 blocks = new class_2499();
        for (Wand.CopiedBlock b : buffer) {
            class_2487 e = new class_2487();
            e.method_10569("x", b.pos().method_10263());
            e.method_10569("y", b.pos().method_10264());
            e.method_10569("z", b.pos().method_10260());
            e.method_10582("block", Compat.getBlockId(b.state().method_26204()));
            blocks.add(e);
        }
        class_2487 tag = getBlueprintTag(stack);
        tag.method_10566("blocks", blocks);
        saveBlueprintTag(stack, tag);
    }

    public static void setReplacement(class_1799 stack, class_2248 original, class_2248 replacement) {
        class_2487 tag = getBlueprintTag(stack);
        class_2487 repl = tag.method_68568("replacements");
        // Choosing air removes the entry, so getBlockGroups reports null and findBlocks pastes the
        // original block again.
        if (replacement == class_2246.field_10124) repl.method_10551(Compat.getBlockId(original));
        else repl.method_10582(Compat.getBlockId(original), Compat.getBlockId(replacement));
        tag.method_10566("replacements", repl);
        saveBlueprintTag(stack, tag);
    }

    /** One group per original block, in the order the blocks were copied. */
    public static Collection<BlockGroup> getBlockGroups(class_1799 stack) {
        class_2487 tag = getBlueprintTag(stack);
        class_2487 repl = tag.method_68568("replacements");
        Map<class_2248, BlockGroup> groups = new LinkedHashMap<>();
        for (class_2520 e : tag.method_68569("blocks")) {
            String id = ((class_2487) e).method_68564("block", "");
            // Groups are keyed by the resolved block, and LinkedHashMap keeps first-seen order.
            // For example, the entries stone, dirt, stone give stone with count 2, then dirt with
            // count 1.
            BlockGroup g = groups.computeIfAbsent(Compat.getBlockById(id), b -> new BlockGroup());
            g.originalBlock = Compat.getBlockById(id);
            g.count++;
            String r = repl.method_68564(id, "");
            // Read again for every entry; entries with the same id always give the same
            // replacement.
            g.replacementBlock = r.isEmpty() ? null : Compat.getBlockById(r);
        }
        return groups.values();
    }

    /** The blocks to paste, replacements applied, of the blueprint with this id in the inventory; null if none. */
    public static List<Wand.CopiedBlock> findBlocks(class_1263 inv, String id) {
        // An empty id skips the loop and returns null, which makes paste use the copy buffer
        // instead. The first matching blueprint stack in slot order wins.
        for (int i = 0; i < inv.method_5439() && !id.isEmpty(); i++) {
            class_1799 s = inv.method_5438(i);
            class_2487 tag = getBlueprintTag(s);
            // The tag is read before the item-type check, but stacks that are not blueprints are
            // skipped here.
            if (!(s.method_7909() instanceof BlueprintItem) || !id.equals(tag.method_68564("id", ""))) continue;
            class_2487 repl = tag.method_68568("replacements");
            List<Wand.CopiedBlock> out = new ArrayList<>();
            for (class_2520 e : tag.method_68569("blocks")) {
                class_2487 b = (class_2487) e;
                String block = b.method_68564("block", "");
                out.add(new Wand.CopiedBlock(new class_2338(b.method_68083("x", 0), b.method_68083("y", 0), b.method_68083("z", 0)),
                        Compat.getBlockById(repl.method_68564(block, block)).method_9564()));
            }
            return out;
        }
        return null;
    }
}
