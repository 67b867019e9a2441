// Stand-in for Minecraft's ShearsItem; not the real class.
package net.minecraft.world.item;

import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * Carries no Tool component, unlike Minecraft's shears.
 */
public class ShearsItem extends Item {
    public ShearsItem(Properties properties) { super(properties); }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        return ability == ItemAbilities.SHEARS_DIG || ability == ItemAbilities.SHEARS_HARVEST || ability == ItemAbilities.SHEARS_CARVE;
    }
}
