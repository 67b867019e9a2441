/*
 * Runs the wand's copy, paste, destroy, undo/redo and tool rules as scripted player sessions, then
 * checks the messages, block states and inventory in the output. COPY_THREE copies a row of stone,
 * sand and oak planks and presses V once to reach PASTE, and concat appends each test's own steps
 * to such a prefix. The tool test changes the shared static config and restores it in finally,
 * because other tests read the same fields.
 */
package net.ralroto.wands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.ralroto.wands.config.WandsConfig;

import org.junit.jupiter.api.Test;

/** The Fabric jobs through the example host, as a player would run them. */
class WandJobsTest {
    private static void has(String out, String... parts) {
        // Fails on the first missing part and prints the whole output with it.
        for (String p : parts) assertTrue(out.contains(p), () -> "missing \"" + p + "\" in:\n" + out);
    }

    /**
     * After copying, one V press moves the mode from COPY to PASTE, since the mode key advances
     * the cycle by one.
     */
    private static final String[] COPY_THREE = {"give wands:wand", "setblock 100 64 100 minecraft:stone",
            "setblock 101 64 100 minecraft:sand", "setblock 102 64 100 minecraft:oak_planks",
            "use 100 64 100 up", "use 101 64 100 up", "use 102 64 100 up", "key V"};

    @Test
    void f6WandModes() {
        // In survival the paste at z 105 places stone from the inventory and skips the dirt. In
        // creative at z 108 both blocks are placed. Two more V presses go through DESTROY back to
        // COPY, a sneaking use clears the buffer, and the last paste finds nothing.
        String out = Main.run("give wands:wand", "give minecraft:stone 2", "setblock 100 64 100 minecraft:stone",
                "setblock 101 64 100 minecraft:dirt", "use 100 64 100 up", "use 101 64 100 up", "key V",
                "use 100 63 105 up", "block 100 64 105", "block 101 64 105",
                "gamemode creative", "use 100 63 108 up", "block 101 64 108", "inv",
                "key V", "key V", "sneak on", "use 100 64 100 up", "sneak off", "key V", "use 100 63 111 up");
        // Slot 1 goes from 2 stone to 1, so only the survival paste took stone from the inventory.
        has(out, "Copied: 2 blocks", "Mode: Paste", "Placed 1 blocks, 1 skipped: no Dirt in your inventory",
                "block 100 64 105: minecraft:stone", "block 101 64 105: minecraft:air",
                "block 101 64 108: minecraft:dirt", "slot 1: 1x minecraft:stone", "Mode: Destroy", "Mode: Copy",
                "Copy buffer cleared", "Nothing to paste");
    }

    @Test
    void f1UndoRedo() {
        // Pastes at x 100 to 102, z 110, then undoes and redoes. A block changed by hand is
        // skipped by the next undo, an undo in the nether has nothing to replay, and a paste at 0
        // 64 0 is refused.
        String out = Main.run(concat(COPY_THREE, "gamemode creative", "use 100 63 110 up", "key Z", "block 100 64 110",
                "key Y", "block 101 64 110", "setblock 101 64 110 minecraft:dirt", "key Z", "block 101 64 110", "key Y",
                "dimension minecraft:the_nether", "key Z", "dimension minecraft:overworld", "use 0 63 0 up", "block 0 64 0"));
        has(out, "Placed 3 blocks", "Undo place Paste: 3 blocks", "block 100 64 110: minecraft:air",
                "Redo place Paste: 3 blocks", "block 101 64 110: minecraft:sand",
                "Undo place Paste: 2 blocks, 1 skipped", "block 101 64 110: minecraft:dirt",
                "Undo: nothing to replay here", "Placed 0 blocks, 3 refused: protected area", "block 0 64 0: minecraft:air");
    }

    @Test
    void f2ToolRules() {
        // Two V presses after the wand reach DESTROY. Four blocks are then set in a row for the
        // tools to be tried on.
        String[] destroy = {"give wands:wand", "key V", "key V", "setblock 100 64 100 minecraft:stone",
                "setblock 101 64 100 minecraft:glass", "setblock 102 64 100 minecraft:snow", "setblock 103 64 100 minecraft:oak_planks"};
        // With only a wooden shovel, stone has no fitting tool, while glass and snow break. An
        // iron pickaxe then breaks the stone, takes 1 damage, and the stone ends up in the
        // inventory.
        String out = Main.run(concat(destroy, "give minecraft:wooden_shovel", "use 100 64 100 up", "use 101 64 100 up",
                "use 102 64 100 up", "give minecraft:iron_pickaxe", "use 100 64 100 up", "block 100 64 100", "inv"));
        has(out, "No tool in your inventory can break Stone", "Broke Glass with Wooden Shovel", "Broke Snow with Wooden Shovel",
                "Broke Stone with Iron Pickaxe", "block 100 64 100: minecraft:air", "iron_pickaxe (damage 1)", "1x minecraft:stone");
        out = Main.run(concat(destroy, "give minecraft:wooden_pickaxe 1 58", "use 100 64 100 up", "block 100 64 100",
                "give minecraft:iron_pickaxe", "use 100 64 100 up"));
        // The pickaxe that would break is passed over for one that would not.
        has(out, "Stopped: your Wooden Pickaxe would break", "block 100 64 100: minecraft:stone", "Broke Stone with Iron Pickaxe");
        WandsMod.config.allow_wooden_tools_to_break = true;
        // Both lists are static and shared, which is why the finally block clears them.
        WandsConfig.extra_pickaxes_list.add(new WandsConfig.ExtraTool("minecraft:stick"));
        WandsConfig.shovel_allowed.add("minecraft:oak_planks");
        try {
            // With allow_wooden_tools_to_break on, the same wooden pickaxe breaks the stone and is
            // used up, so no damaged wooden pickaxe is left in the listing.
            out = Main.run(concat(destroy, "give minecraft:wooden_pickaxe 1 58", "use 100 64 100 up", "inv"));
            has(out, "Broke Stone with Wooden Pickaxe");
            assertTrue(!out.contains("wooden_pickaxe ("), out);
            has(Main.run(concat(destroy, "give minecraft:stick", "use 100 64 100 up")), "Broke Stone with Stick");
            has(Main.run(concat(destroy, "give minecraft:wooden_shovel", "use 103 64 100 up")), "Broke Oak Planks with Wooden Shovel");
        } finally {
            WandsMod.config.allow_wooden_tools_to_break = false;
            WandsConfig.extra_pickaxes_list.clear();
            WandsConfig.shovel_allowed.clear();
        }
    }

    private static String[] concat(String[] a, String... b) {
        // Copies a and then appends b, leaving both input arrays unchanged.
        String[] out = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
