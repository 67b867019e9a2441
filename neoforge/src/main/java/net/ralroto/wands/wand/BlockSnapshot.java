/*
 * Captures a block's state and its block entity data so that the block can later be put back, and
 * swaps states without losing that data. capture records the state plus saved entity data, or null
 * data when there is no entity. restore applies the snapshot over the current one.
 */
package net.ralroto.wands.wand;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

record BlockSnapshot(BlockState state, CompoundTag data) {
    /**
     * The block entity is looked up only when the state declares one, so plain blocks get null
     * data.
     */
    static BlockSnapshot capture(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockEntity entity = state.hasBlockEntity() ? level.getBlockEntity(pos) : null;
        return new BlockSnapshot(state, entity == null ? null : entity.saveWithoutMetadata(level.registryAccess()));
    }

    private void loadData(Level level, BlockPos pos) {
        BlockEntity entity = level.getBlockEntity(pos);

        // Nothing to load when no data was captured or the position now holds no block entity.
        if (this.data == null || entity == null) {
            return;
        }

        entity.loadWithComponents(this.data, level.registryAccess());
        entity.setChanged();
        // The old and new states passed here are both this snapshot's state, which prompts a
        // client resync of the reloaded entity.
        level.sendBlockUpdated(pos, this.state, this.state, Block.UPDATE_ALL);
    }

    boolean changeState(Level level, BlockPos pos, BlockState target) {
        return this.changeState(level, pos, target, Block.UPDATE_ALL);
    }

    private boolean changeState(Level level, BlockPos pos, BlockState target, int flags) {
        // Clearing happens only when the block type changes and this snapshot holds entity data,
        // which empties the old entity's contents before it is replaced.
        if (this.state.getBlock() != target.getBlock() && this.data != null) {
            Clearable.tryClear(level.getBlockEntity(pos));
        }

        if (level.setBlock(pos, target, flags)) {
            return true;
        }

        // When setBlock reports false, this snapshot's data is written back onto whatever entity
        // is still at the position.
        this.loadData(level, pos);
        return false;
    }

    boolean restore(Level level, BlockPos pos, BlockSnapshot current, int flags) {
        // BlockState instances are compared by identity; when they already match, only the data is
        // reloaded.
        if (this.state != current.state && !current.changeState(level, pos, this.state, flags)) {
            return false;
        }

        this.loadData(level, pos);
        return true;
    }
}
