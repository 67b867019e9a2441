// Stand-in for Minecraft's DiggerItem (a tier's speed and uses, the blocks it mines, NeoForge's item abilities); not the real class.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.ItemAbility;

public class DiggerItem extends Item {
    private final Set<ItemAbility> abilities;

    public DiggerItem(TagKey<Block> blocks, float speed, int uses, Set<ItemAbility> abilities) {
        super(new Properties().durability(uses).component(DataComponents.TOOL, new Tool(blocks, speed)));
        this.abilities = abilities;
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) { return abilities.contains(ability); }
}
