// Stand-in for Mekanism's Atomic Disassembler: modes with an efficiency; mining drains usage x efficiency (half for instant-break blocks); not the real class.
package mekanism.common.item.gear;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.math.MathUtils;
import mekanism.common.config.MekanismConfig;
import mekanism.common.item.ItemEnergized;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ItemAtomicDisassembler extends ItemEnergized {
    public ItemAtomicDisassembler() { super(1_000_000); }

    /** The "mode" entry of the stack's custom data, NORMAL by default. */
    public DisassemblerMode getMode(ItemStack stack) {
        String mode = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("mode");
        return mode.isEmpty() ? DisassemblerMode.NORMAL : DisassemblerMode.valueOf(mode);
    }

    @Override
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        long energy = MathUtils.multiplyClamped(MekanismConfig.gear.disassemblerEnergyUsage.get(), getMode(stack).getEfficiency());
        if (state.getDestroySpeed(level, pos) == 0) energy = Math.max(1, energy / 2);
        container(stack).extract(energy, Action.EXECUTE, AutomationType.MANUAL);
        return true;
    }

    public enum DisassemblerMode {
        /**
         * Lacks Mekanism's slow, fast and extended vein modes.
         */
        NORMAL(20), VEIN(20), OFF(0);

        private final int efficiency;

        DisassemblerMode(int efficiency) { this.efficiency = efficiency; }

        public int getEfficiency() { return efficiency; }
    }
}
