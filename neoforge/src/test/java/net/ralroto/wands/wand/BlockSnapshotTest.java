/*
 * Tests that BlockSnapshot.restore keeps a container's items when the level refuses the block
 * change. The level is an anonymous ServerLevel whose setBlock fails while refuse is true. The
 * snapshot is captured before the chest is placed, the chest gets 5 diamonds, and then restore is
 * asked to bring back the earlier block.
 */
package net.ralroto.wands.wand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class BlockSnapshotTest {
    /**
     * Read on every setBlock; it stays false during setup, so the chest placement itself succeeds.
     */
    private boolean refuse;
    private final ServerLevel level = new ServerLevel(Level.OVERWORLD) {
        @Override
        public boolean setBlock(BlockPos pos, BlockState state, int flags) {
            return !refuse && super.setBlock(pos, state, flags);
        }
    };

    @Test
    void failedRestoreKeepsContainerContents() {
        BlockPos pos = new BlockPos(0, 64, 0);
        BlockSnapshot stone = BlockSnapshot.capture(level, pos);
        level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(pos);
        chest.setItem(0, new ItemStack(Items.DIAMOND, 5));
        // The chest is emptied before the set so nothing spills; when the set fails, its data goes back.
        refuse = true;
        // The current state is passed as a fresh capture of the chest; restore reports false
        // because the set was refused.
        assertFalse(stone.restore(level, pos, BlockSnapshot.capture(level, pos), 3));
        assertEquals(5, chest.getItem(0).getCount());
        assertEquals(Blocks.CHEST, level.getBlockState(pos).getBlock());
    }
}
