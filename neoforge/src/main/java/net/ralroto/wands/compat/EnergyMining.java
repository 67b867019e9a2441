/*
 * Decides whether an energy-holding, non-damageable item may pay for mining a block, and returns a
 * deferred action that charges it. prepare checks the stack, its energy capability, the recognized
 * flag and creative mode, then sizes the cost. The action it returns runs later: it re-reads the
 * stack from the player's slot and either drains energy or calls the item's own mining hook.
 */
package net.ralroto.wands.compat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.ralroto.wands.WandsMod;

public final class EnergyMining {
    private static final int DEFAULT_ENERGY_PER_BLOCK = 400;
    private static final int MAX_EXTRACT_STEPS = 64;

    private EnergyMining() {}

    public static boolean hasEnergyCapability(ItemStack stack, Player player, int slot) {
        if (!isEligibleStack(stack)) {
            return false;
        }
        IEnergyStorage energy = stack.getCapability(Capabilities.EnergyStorage.ITEM);
        return energy != null && energy.getMaxEnergyStored() > 0;
    }

    public static PoweredMining.Check prepare(
            ItemStack stack,
            Level level,
            BlockPos pos,
            BlockState state,
            Player player,
            int slot,
            boolean recognized
    ) {
        if (!isEligibleStack(stack)) {
            return PoweredMining.Check.UNRECOGNIZED;
        }

        // Copied because the position is captured by the deferred action and a mutable caller
        // position could change before it runs.
        BlockPos target = pos.immutable();
        IEnergyStorage energy = getLegacyEnergy(stack);
        if (energy == null || energy.getMaxEnergyStored() <= 0) {
            return PoweredMining.Check.UNRECOGNIZED;
        }
        if (!recognized) {
            return PoweredMining.Check.INELIGIBLE;
        }

        boolean creative = player != null && player.getAbilities().instabuild;
        if (creative) {
            return PoweredMining.Check.ready(() -> {});
        }

        int configured = configuredCost();
        // The cost is capped at capacity: with 400 configured and a 250 capacity, 250 is required,
        // so a small battery can still pay from a full charge.
        int required = configured == 0 ? 0 : Math.min(configured, energy.getMaxEnergyStored());
        if (required > 0 && energy.getEnergyStored() < required) {
            return PoweredMining.Check.INSUFFICIENT_ENERGY;
        }
        if (required == 0) {
            return PoweredMining.Check.ready(() -> {});
        }

        // A simulated extract decides now whether the action will drain energy or fall back to
        // mineBlock.
        boolean extractable = energy.canExtract() && energy.extractEnergy(required, true) > 0;
        return PoweredMining.Check.ready(() -> consumeLegacyEnergy(stack, level, target, state, player, slot, required, extractable));
    }

    private static boolean isEligibleStack(ItemStack stack) {
        return stack != null
                && !stack.isEmpty()
                && !stack.isDamageableItem()
                && (WandsMod.config == null || WandsMod.config.enable_powered_tools);
    }

    /**
     * A negative configured value clamps to 0, which makes mining free; with no config loaded, 400
     * is used.
     */
    private static int configuredCost() {
        return WandsMod.config != null
                ? Math.max(0, WandsMod.config.powered_tool_energy_per_block)
                : DEFAULT_ENERGY_PER_BLOCK;
    }

    /**
     * Prefers the stack now in the slot when it holds the same item, since the captured stack may
     * have been replaced. A null player or out-of-range slot keeps the fallback.
     */
    private static ItemStack resolveLiveStack(ItemStack fallback, Player player, int slot) {
        if (player == null || slot < 0 || slot >= player.getInventory().getContainerSize()) {
            return fallback;
        }
        ItemStack current = player.getInventory().getItem(slot);
        return !current.isEmpty() && current.getItem() == fallback.getItem() ? current : fallback;
    }

    private static IEnergyStorage getLegacyEnergy(ItemStack stack) {
        return stack.getCapability(Capabilities.EnergyStorage.ITEM);
    }

    private static void consumeLegacyEnergy(
            ItemStack fallback,
            Level level,
            BlockPos pos,
            BlockState state,
            Player player,
            int slot,
            int required,
            boolean extractable
    ) {
        ItemStack stack = resolveLiveStack(fallback, player, slot);
        if (extractable) {
            IEnergyStorage energy = getLegacyEnergy(stack);
            if (energy != null) {
                int remaining = required;
                // A storage may hand over less than asked per call, so extraction repeats up to 64
                // times and stops early when a call yields nothing.
                for (int i = 0; i < MAX_EXTRACT_STEPS && remaining > 0; i++) {
                    int extracted = energy.extractEnergy(remaining, false);
                    if (extracted <= 0) {
                        break;
                    }
                    remaining -= extracted;
                }
                return;
            }
        }

        // Reached when extraction was judged impossible or the capability is gone; the item's
        // normal mining behaviour runs instead.
        if (level != null && player != null) {
            stack.mineBlock(level, state, pos, player);
        }
    }
}
