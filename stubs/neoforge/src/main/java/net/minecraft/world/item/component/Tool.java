// Stand-in for Minecraft's Tool item component: one rule, the blocks it is correct for (null = all) and its speed there; not the real class.
package net.minecraft.world.item.component;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(TagKey<Block> correctFor, float speed) {
    public boolean isCorrectForDrops(BlockState state) { return correctFor == null || state.is(correctFor); }
    public float getMiningSpeed(BlockState state) { return isCorrectForDrops(state) ? speed : 1f; }
}
