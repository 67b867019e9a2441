/*
 * Decides whether a Mekanism powered tool may mine a block, and returns a Check that either
 * rejects it or carries an action to run once the block is mined. The outer method reaches
 * Mekanism types only through the nested class, and only when the mod flag is set. Each tool path
 * first checks the block and the tool, then finds the energy container and works out the cost. It
 * simulates the extraction and returns a ready check only if the full cost could be paid.
 */
package net.ralroto.wands.compat;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.gear.IModule;
import mekanism.api.math.MathUtils;
import mekanism.common.config.MekanismConfig;
import mekanism.common.content.gear.mekatool.ModuleExcavationEscalationUnit;
import mekanism.common.item.gear.ItemAtomicDisassembler;
import mekanism.common.item.gear.ItemMekaTool;
import mekanism.common.registries.MekanismModules;
import mekanism.common.util.StorageUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.ralroto.wands.WandsMod;

/** Mekanism powered-tool mining hooks. */
final class MekanismMining {
    static PoweredMining.Check prepare(ItemStack tool, Level level, BlockPos pos, BlockState state,
            Player player) {
        // Without the flag, every tool is reported as UNRECOGNIZED and no Mekanism class is
        // touched.
        if (WandsMod.has_mekanism)
            return Mekanism.prepare(tool, level, pos, state, player);
        return PoweredMining.Check.UNRECOGNIZED;
    }

    private static class Mekanism {
        private static PoweredMining.Check prepare(ItemStack tool, Level level, BlockPos pos,
                BlockState state, Player player) {
            // Empty stacks and items of any other type give UNRECOGNIZED rather than INELIGIBLE.
            if (tool.isEmpty())
                return PoweredMining.Check.UNRECOGNIZED;
            if (tool.getItem() instanceof ItemAtomicDisassembler item)
                return prepareDisassembler(item, tool, level, pos, state, player);
            if (tool.getItem() instanceof ItemMekaTool item)
                return prepareMekaTool(item, tool, level, pos, state);
            return PoweredMining.Check.UNRECOGNIZED;
        }

        private static PoweredMining.Check prepareDisassembler(ItemAtomicDisassembler item,
                ItemStack tool, Level level, BlockPos pos, BlockState state, Player player) {
            ItemAtomicDisassembler.DisassemblerMode mode = item.getMode(tool);
            float destroySpeed = state.getDestroySpeed(level, pos);
            // Air, unbreakable blocks (negative destroy speed), modes with efficiency 1 or less,
            // and blocks the tool cannot harvest are all turned away before energy is looked at.
            if (state.isAir() || destroySpeed < 0
                    || mode.getEfficiency() <= 1 || !tool.isCorrectToolForDrops(state))
                return PoweredMining.Check.INELIGIBLE;

            IEnergyContainer container = StorageUtils.getEnergyContainer(tool, 0);
            if (container == null)
                return PoweredMining.Check.INELIGIBLE;

            // The cost is the configured usage times the mode efficiency, clamped instead of
            // overflowing. For example, a usage of 10 with efficiency 8 gives 80, and an instantly
            // broken block (destroy speed 0) costs half, 40, but never less than 1.
            long energyRequired = MathUtils.multiplyClamped(
                    MekanismConfig.gear.disassemblerEnergyUsage.get(), mode.getEfficiency());
            if (destroySpeed == 0)
                energyRequired = Math.max(1, energyRequired / 2);
            // energyRequired is reassigned above, so it is copied into a final local that the
            // lambda can capture.
            long energy = energyRequired;
            // The simulated extraction must return the whole amount; a partial result counts as
            // not enough energy.
            if (container.extract(energy, Action.SIMULATE, AutomationType.MANUAL) != energy)
                return PoweredMining.Check.INSUFFICIENT_ENERGY;

            // In vein mode, the action draws the computed energy straight from the container.
            if (mode == ItemAtomicDisassembler.DisassemblerMode.VEIN) {
                return PoweredMining.Check.ready(() -> container.extract(energy, Action.EXECUTE,
                        AutomationType.MANUAL));
            }

            // In other modes, the action passes the block to the tool's own mineBlock instead of
            // drawing energy here.
            return PoweredMining.Check.ready(() -> {
                tool.mineBlock(level, state, pos, player);
            });
        }

        private static PoweredMining.Check prepareMekaTool(ItemMekaTool item, ItemStack tool,
                Level level, BlockPos pos, BlockState state) {
            float destroySpeed = state.getDestroySpeed(level, pos);
            // These are the same block checks as for the disassembler, but this tool has no mode
            // check.
            if (state.isAir() || destroySpeed < 0 || !tool.isCorrectToolForDrops(state))
                return PoweredMining.Check.INELIGIBLE;

            IModule<ModuleExcavationEscalationUnit> escalator = item.getEnabledModule(tool,
                    MekanismModules.EXCAVATION_ESCALATION_UNIT);
            // An absent or disabled escalation module gives null and is allowed. An enabled one
            // with efficiency 0 or below blocks mining.
            if (escalator != null
                    && escalator.getCustomInstance().getEfficiency() <= 0)
                return PoweredMining.Check.INELIGIBLE;

            IEnergyContainer energyContainer = StorageUtils.getEnergyContainer(tool, 0);
            if (energyContainer == null)
                return PoweredMining.Check.INELIGIBLE;

            boolean silk = item.isModuleEnabled(tool, MekanismModules.SILK_TOUCH_UNIT);
            // The cost comes from Mekanism's own formula, using the block's destroy speed and
            // whether the silk touch module is enabled.
            long energyRequired = ItemMekaTool.getDestroyEnergy(tool, destroySpeed, silk);
            if (energyContainer.extract(energyRequired, Action.SIMULATE,
                    AutomationType.MANUAL) != energyRequired)
                return PoweredMining.Check.INSUFFICIENT_ENERGY;

            // The action draws the amount computed at prepare time; it is not recomputed when the
            // action runs.
            return PoweredMining.Check.ready(() -> energyContainer.extract(energyRequired,
                    Action.EXECUTE, AutomationType.MANUAL));
        }
    }
}
