/*
 * Decides whether a powered tool may mine a block and how it pays for it. prepare asks
 * MekanismMining first and falls back to EnergyMining only when that returns UNRECOGNIZED. The
 * result is a Check, and when it is ready its action is run after the block breaks to charge the
 * energy.
 */
package net.ralroto.wands.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Powered tools: asks Mekanism's tools first, then any tool with a Forge Energy store.
 */
public final class PoweredMining {
    /**
     * The outcome for one tool and block. UNRECOGNIZED: not a powered tool; INELIGIBLE: a powered
     * tool that may not mine this block; INSUFFICIENT_ENERGY: too little energy; ready: may mine,
     * and the action (the energy charge) runs after the block breaks.
     */
    public static final class Check {
        /**
         * The three outcomes are separate instances compared by identity. None of them has an
         * action, so isReady is false for each.
         */
        public static final Check UNRECOGNIZED = new Check(null);
        public static final Check INELIGIBLE = new Check(null);
        public static final Check INSUFFICIENT_ENERGY = new Check(null);

        private final Runnable action;

        private Check(Runnable action) {
            this.action = action;
        }

        public static Check ready(Runnable action) {
            return new Check(action);
        }

        public boolean isReady() {
            return action != null;
        }

        /** Runs a ready check's action; call after the block broke. */
        public void run() {
            // Calling run on one of the constants that is not ready throws NullPointerException,
            // because its action is null, so test isReady first.
            action.run();
        }
    }

    /** recognized: whether the tool rules (ToolHelper.canDig) let this tool dig the block. */
    public static Check prepare(ItemStack tool, Level level, BlockPos pos, BlockState state, Player player, int slot,
                                boolean recognized) {
        Check check = MekanismMining.prepare(tool, level, pos, state, player);
        return check != Check.UNRECOGNIZED ? check : EnergyMining.prepare(tool, level, pos, state, player, slot, recognized);
    }
}
