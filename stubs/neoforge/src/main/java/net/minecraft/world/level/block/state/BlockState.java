// Stand-in for Minecraft's BlockState (one state per block here); not the real class.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }
    public boolean isAir() { return block == Blocks.AIR; }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.destroyTime; }
    public boolean requiresCorrectToolForDrops() { return block.requiresCorrectTool; }
    public boolean hasBlockEntity() { return block.hasBlockEntity(); }
    /**
     * Follows hasBlockEntity here; Minecraft asks the block itself.
     */
    public boolean hasAnalogOutputSignal() { return block.hasBlockEntity(); }
    public SoundType getSoundType() { return block.sound; }
    /**
     * Both shape updates do nothing here, unlike Minecraft.
     */
    public void updateNeighbourShapes(Level level, BlockPos pos, int flags) {}
    public void updateIndirectNeighbourShapes(Level level, BlockPos pos, int flags) {}

    @Override
    public String toString() { return block.toString(); }
}
