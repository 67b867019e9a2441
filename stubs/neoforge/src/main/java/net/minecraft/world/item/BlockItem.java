// Stand-in for Minecraft's BlockItem; not the real class.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/**
 * Places nothing: useOn stays PASS, unlike Minecraft's BlockItem.
 */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }
}
