// Stand-in for Minecraft's ShovelItem; not the real class.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Has no useOn for flattening, unlike Minecraft's ShovelItem.
 */
public class ShovelItem extends DiggerItem {
    public ShovelItem(float speed, int uses, Set<ItemAbility> abilities) {
        super(BlockTags.MINEABLE_WITH_SHOVEL, speed, uses, abilities);
    }
}
