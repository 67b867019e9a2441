// Stand-in for Minecraft's AxeItem; not the real class.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Has no useOn for stripping or scraping, unlike Minecraft's AxeItem.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(float speed, int uses, Set<ItemAbility> abilities) {
        super(BlockTags.MINEABLE_WITH_AXE, speed, uses, abilities);
    }
}
