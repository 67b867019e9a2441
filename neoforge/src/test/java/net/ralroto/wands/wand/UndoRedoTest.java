/*
 * Checks undo (key Z) and redo (key Y) through the host. Each result is read back with block
 * lookups, so a check sees the world and not only the reported counts.
 */
package net.ralroto.wands.wand;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** Undo and redo of DESTROY and PASTE, through the example host's keys. */
class UndoRedoTest {
    private static void expect(String out, String... parts) {
        for (String p : parts) assertTrue(out.contains(p), out);
    }

    @Test
    void undoRestoresBlocksAndContents() {
        // The chest with its 5 diamonds, as the block lookup shows it after an undo.
        String chest = "3, 64, 0: minecraft:chest {Items={0={count=5, id=minecraft:diamond}}}";
        expect(Main.run("give wands:wand 1 mode=DESTROY", "give minecraft:iron_axe", "setblock 3 64 0 minecraft:chest",
                "put 3 64 0 minecraft:diamond 5", "use 3 64 0 up", "block 3 64 0"), "Broke Chest", "3, 64, 0: minecraft:air");
        expect(Main.run("key Z", "block 3 64 0"), "Undo break Destroy: 1 blocks", chest);
        expect(Main.run("key Y", "block 3 64 0"), "Redo break Destroy: 1 blocks", "3, 64, 0: minecraft:air");
        // A second undo after the redo brings the diamonds back again, so the contents survive a
        // redo's break.
        expect(Main.run("key Z", "block 3 64 0"), chest);

        // Copy two planks, paste them; a block changed since is skipped on undo and reported.
        Main.run("key V", "setblock 5 64 0 minecraft:oak_planks", "setblock 5 65 0 minecraft:oak_planks",
                "use 5 64 0 up", "use 5 65 0 up", "key V", "give minecraft:oak_planks 2");
        // Exactly 2 planks are given, one for each block; the paste at 8 63 0 up fills 8 64 0 and
        // 8 65 0.
        expect(Main.run("use 8 63 0 up", "block 8 64 0", "block 8 65 0"), "Placed 2 blocks",
                "8, 64, 0: minecraft:oak_planks", "8, 65, 0: minecraft:oak_planks");
        // The glass at 8 65 0 no longer matches the placed plank, so undo removes only 8 64 0, and
        // the redo after it places that one alone.
        expect(Main.run("setblock 8 65 0 minecraft:glass", "key Z", "block 8 64 0", "block 8 65 0"),
                "Undo place Paste: 1 blocks, 1 skipped", "8, 64, 0: minecraft:air", "8, 65, 0: minecraft:glass");
        expect(Main.run("key Y", "block 8 64 0"), "Redo place Paste: 1 blocks, 1 skipped", "8, 64, 0: minecraft:oak_planks");
    }
}
