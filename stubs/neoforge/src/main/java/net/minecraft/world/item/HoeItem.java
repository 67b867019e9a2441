// Stand-in for Minecraft's HoeItem; not the real class.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Has no useOn for tilling, unlike Minecraft's HoeItem.
 */
public class HoeItem extends DiggerItem {
    public HoeItem(float speed, int uses, Set<ItemAbility> abilities) {
        super(BlockTags.MINEABLE_WITH_HOE, speed, uses, abilities);
    }
}
