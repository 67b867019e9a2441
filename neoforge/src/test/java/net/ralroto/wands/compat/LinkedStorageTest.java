/*
 * Checks a wand's linked storage first through host commands, then through the MaterialSource that
 * RefinedStorage.open returns for the wand in the main hand. Every extract repeats the source's
 * checks: the same stack in the main hand, the player within reach of the controller, and the
 * network's permissions. A failed check gives 0, and its message is sent only once. count and
 * expect search the host's output, which carries chat and action-bar lines.
 */
package net.ralroto.wands.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** A wand bound to a Refined Storage network (or an AE2 terminal) pays for PASTE. */
class LinkedStorageTest {
    private static void expect(String out, String... parts) {
        for (String p : parts) assertTrue(out.contains(p), out);
    }

    /**
     * Counts occurrences: the -1 limit keeps trailing empty pieces, so "axbx" split on "x" gives 3
     * pieces and a count of 2, and quote makes part a literal string.
     */
    private static int count(String out, String part) {
        return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void pasteDrawsFromLinkedStorage() {
        expect(Main.run("give wands:wand", "setblock 3 64 3 refinedstorage:controller",
                "rs 3 64 3 insert minecraft:stone 1", "sneak on", "use 3 64 3 up", "sneak off", "inv"),
                "[action bar] Bound to the network at 3, 64, 3", "  | Bound to the network at 3, 64, 3");
        // The network holds one stone: the paste at 0 64 0 uses it, and the next paste is skipped.
        expect(Main.run("use 0 63 0 up", "key V", "use 0 63 0 up", "block 0 64 0", "use 0 64 0 up"),
                "Placed 1 blocks", "0, 64, 0: minecraft:stone", "1 skipped: no Stone");
        // Out of the network's reach, a paste of two blocks is told so once.
        assertEquals(1, count(Main.run("setblock 1 64 0 minecraft:stone", "key V", "key V", "use 1 64 0 up", "key V",
                "tp 40 64 40", "use 6 63 6 up", "tp 0 64 0"), "The linked storage network is out of reach"));
        // An unbound wand draws from a linked AE2 terminal's grid, and from nothing without one.
        expect(Main.run("give wands:wand 1 mode=PASTE", "slot 1", "use 0 64 0 up", "give ae2:wireless_terminal",
                "ae2 link 2", "ae2 insert minecraft:stone 1", "use 0 64 0 up", "block 0 65 0"),
                "1 skipped: no Stone", "Placed 1 blocks", "0, 65, 0: minecraft:stone");
    }

    /**
     * The network gets 5 stone; a simulated ask for 9 reports all 5, and after 2 are taken the
     * same ask reports 3.
     */
    @Test
    void wirelessChecks() {
        Main.run();
        var player = Main.serverPlayer();
        player.getInventory().clearContent();
        // With slot 0 selected, the wand given into the cleared inventory is the main-hand stack
        // the source requires.
        player.getInventory().selected = 0;
        Main.run("give wands:wand", "setblock 8 64 8 refinedstorage:controller",
                "rs 8 64 8 insert minecraft:stone 5", "sneak on", "use 8 64 8 up");
        ItemStack stone = new ItemStack(Blocks.STONE);
        ItemStack wand = player.getMainHandItem();
        MaterialSource source = RefinedStorage.open(player, wand);
        assertEquals(0, source.extract(stone, 0, false));
        assertEquals(0, source.extract(ItemStack.EMPTY, 1, false));
        assertEquals(5, source.extract(stone, 9, true));
        assertEquals(2, source.extract(stone, 2, false));
        assertEquals(3, source.extract(stone, 9, true));
        // The wand must stay the main hand's stack.
        player.getInventory().selected = 1;
        assertEquals(0, source.extract(stone, 1, false));
        player.getInventory().selected = 0;
        // An equal copy in the slot fails as well: the source holds on to the very stack object.
        player.getInventory().items.set(0, wand.copy());
        assertEquals(0, source.extract(stone, 1, false));
        player.getInventory().items.set(0, wand);
        // An empty run collects the pending output, so the count below sees only the messages from
        // the next steps.
        Main.run();
        // Out of range: nothing, reported once.
        player.setPos(new BlockPos(25, 64, 8));
        assertEquals(0, source.extract(stone, 1, false));
        assertEquals(0, source.extract(stone, 1, false));
        player.setPos(new BlockPos(8, 64, 24));
        // Takes one of the 3 left, leaving 2.
        assertEquals(1, source.extract(stone, 1, false));
        assertEquals(1, count(Main.run(), "The linked storage network is out of reach"));
        // A source opened out of range stays unavailable.
        player.setPos(new BlockPos(25, 64, 8));
        MaterialSource far = RefinedStorage.open(player, wand);
        player.setPos(new BlockPos(8, 64, 8));
        assertEquals(0, far.extract(stone, 1, false));
        // Without the open or the extract permission: nothing, reported once.
        Main.run("rs 8 64 8 deny extract");
        assertEquals(0, source.extract(stone, 1, false));
        assertEquals(0, source.extract(stone, 1, false));
        assertEquals(1, count(Main.run(), "You are not allowed to extract from this network"));
        // Sneak is still on from the start, so this use binds the wand to the second controller,
        // where opening is denied.
        Main.run("setblock 9 64 8 refinedstorage:controller", "rs 9 64 8 insert minecraft:stone 5",
                "rs 9 64 8 deny open", "use 9 64 8 up");
        assertEquals(0, RefinedStorage.open(player, wand).extract(stone, 1, false));
    }
}
