/*
 * Drives DESTROY through the host with the wand in slot 0, reading the tool's energy from the inv
 * listing after each break. mine() empties slot 1, gives and charges the tool there, places the
 * block at 1 64 0 and uses the wand on it. expect then empties slot 2, where the broken block's
 * drop lands, so every run starts from the same inventory. Config changes go to the static
 * WandsMod.config and carry into the following runs.
 */
package net.ralroto.wands.compat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;
import net.ralroto.wands.WandsMod;
import org.junit.jupiter.api.Test;

/** Powered tools pay energy for DESTROY, through the example host. */
class PoweredToolsTest {
    /** Puts the tool in slot 1 (the wand is in slot 0), charges it and destroys one block; returns the inventory. */
    private static String mine(String tool, int charge, String block) {
        // Emptying slot 1 first makes the give land there, the slot that "charge 1" fills.
        Main.serverPlayer().getInventory().setItem(1, ItemStack.EMPTY);
        return Main.run("give " + tool, "charge 1 " + charge, "setblock 1 64 0 " + block, "use 1 64 0 up", "inv");
    }

    private static void expect(String out, String... parts) {
        for (String p : parts) assertTrue(out.contains(p), out);
        Main.serverPlayer().getInventory().setItem(2, ItemStack.EMPTY);
    }

    @Test
    void toolsPayEnergy() {
        Main.run("give wands:wand 1 mode=DESTROY");
        String dis = "slot 1: 1 mekanism:atomic_disassembler energy ";
        // Disassembler: 10 J x mode efficiency 20, half on an instant-break block; none when empty.
        expect(mine("mekanism:atomic_disassembler", 0, "minecraft:stone"), "Not enough energy in your tools to break Stone");
        // 1000 - 200 leaves 800; the torch costs half, 100, leaving 900; VEIN mode costs the same
        // as the default.
        expect(mine("mekanism:atomic_disassembler", 1000, "minecraft:stone"), "Broke Stone", dis + "800/");
        expect(mine("mekanism:atomic_disassembler", 1000, "minecraft:torch"), dis + "900/");
        expect(mine("mekanism:atomic_disassembler 1 mode=VEIN", 1000, "minecraft:stone"), dis + "800/");
        expect(mine("mekanism:atomic_disassembler 1 mode=OFF", 1000, "minecraft:stone"), "No tool in your inventory can break Stone");

        // Meka-Tool: 10 J x hardness 1.5, doubled by silk touch; an escalation unit set to 0 refuses.
        String meka = "slot 1: 1 mekanism:meka_tool energy ";
        // 10 J x 1.5 is 15, leaving 985; silk touch makes it 30 and 970; escalation 4 costs no
        // more than the default.
        expect(mine("mekanism:meka_tool", 1000, "minecraft:stone"), meka + "985/");
        expect(mine("mekanism:meka_tool 1 silk_touch_unit=1", 1000, "minecraft:stone"), meka + "970/");
        expect(mine("mekanism:meka_tool 1 excavation_escalation_unit=0", 1000, "minecraft:stone"), "No tool");
        expect(mine("mekanism:meka_tool 1 excavation_escalation_unit=4", 1000, "minecraft:stone"), meka + "985/");

        // FE drill: the configured 400 FE a block, capped at its capacity, 0 = free; it never wears.
        String drill = "slot 1: 1 examplemod:drill energy ";
        // 1000 - 400 leaves 600 of the 10000 capacity.
        expect(mine("examplemod:drill", 1000, "minecraft:stone"), "Broke Stone with Drill", drill + "600/10000\n");
        WandsMod.config.powered_tool_energy_per_block = 50000;
        // 50000 a block exceeds what the drill holds, so the cost is capped at 10000: 9999 is one
        // short, while a full drill ends at 0.
        expect(mine("examplemod:drill", 9999, "minecraft:stone"), "Not enough energy");
        expect(mine("examplemod:drill", 10000, "minecraft:stone"), drill + "0/10000\n");
        WandsMod.config.powered_tool_energy_per_block = 0;
        // At 0 a block the drill breaks stone even with no charge.
        expect(mine("examplemod:drill", 0, "minecraft:stone"), "Broke Stone with Drill", drill + "0/10000\n");
    }
}
