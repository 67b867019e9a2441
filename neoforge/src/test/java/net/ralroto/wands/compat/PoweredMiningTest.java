/*
 * Checks PoweredMining.prepare, which decides whether and how a tool pays energy for mining a
 * block, and returns a Check. cost() tops the tool up to 1000, prepares the check for stone at 0
 * 64 0, runs it only when isReady() and reports the energy taken, so a check that is not ready
 * costs 0. The tests flip static state, WandsMod.has_mekanism and fields of WandsMod.config, and
 * set back what later steps need.
 */
package net.ralroto.wands.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.examplemod.DrillItem;

import mekanism.common.registries.MekanismItems;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.ralroto.wands.WandsMod;
import net.ralroto.wands.config.WandsConfig;
import org.junit.jupiter.api.Test;

class PoweredMiningTest {
    private static ServerPlayer player() {
        Main.run();
        return Main.serverPlayer();
    }

    /** Charges the tool, runs the dispatcher's check (recognized) and returns the energy it took. */
    private static int cost(ItemStack tool, boolean recognized, PoweredMining.Check expected) {
        ServerPlayer player = player();
        IEnergyStorage energy = tool.getCapability(Capabilities.EnergyStorage.ITEM);
        // Filling the gap to 1000 makes the return value the cost, whatever charge the tool had.
        energy.receiveEnergy(1000 - energy.getEnergyStored(), false);
        PoweredMining.Check check = PoweredMining.prepare(tool, player.level(), new BlockPos(0, 64, 0),
                Blocks.STONE.defaultBlockState(), player, -1, recognized);
        // A null expectation skips the identity check where only the cost matters.
        if (expected != null) assertSame(expected, check);
        if (check.isReady()) check.run();
        return 1000 - energy.getEnergyStored();
    }

    @Test
    void mekanismIsAskedBeforeForgeEnergy() {
        // The disassembler also offers Forge Energy: Mekanism's own rule (10 J x 20) must win over the 400 FE a block.
        assertEquals(200, cost(new ItemStack(MekanismItems.ATOMIC_DISASSEMBLER), true, null));
        // With the flag off, only the Forge Energy path is left, so the cost rises from 200 to the
        // configured 400; the static flag is set back at once.
        WandsMod.has_mekanism = false;
        assertEquals(400, cost(new ItemStack(MekanismItems.ATOMIC_DISASSEMBLER), true, null));
        WandsMod.has_mekanism = true;
    }

    @Test
    void energyMiningCostRules() {
        ItemStack drill = new ItemStack(DrillItem.DRILL);
        assertEquals(0, cost(drill, false, PoweredMining.Check.INELIGIBLE));
        // cost() reads the energy capability, which an iron pickaxe lacks, so prepare is called
        // directly.
        assertSame(PoweredMining.Check.UNRECOGNIZED, PoweredMining.prepare(new ItemStack(Items.IRON_PICKAXE), player().level(),
                new BlockPos(0, 64, 0), Blocks.STONE.defaultBlockState(), player(), -1, true));
        WandsConfig config = WandsMod.config;
        // With no config the drill still pays 400, the same as the configured value.
        WandsMod.config = null;
        assertEquals(400, cost(drill, true, null));
        WandsMod.config = config;
        // A negative cost is treated as free: nothing is taken.
        config.powered_tool_energy_per_block = -5;
        assertEquals(0, cost(drill, true, null));
        config.powered_tool_energy_per_block = 400;
        // Creative instant build mines for free.
        player().getAbilities().instabuild = true;
        assertEquals(0, cost(drill, true, null));
        player().getAbilities().instabuild = false;
        config.enable_powered_tools = false;
        assertEquals(0, cost(drill, true, PoweredMining.Check.UNRECOGNIZED));
    }
}
