// Stand-in for AE2's AEItemKey (an item type as stored in a grid); not the real class.
package appeng.api.stacks;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record AEItemKey(Item item) {
    /**
     * Keys only by item; AE2's item keys also hold the stack's data components.
     */
    public static AEItemKey of(ItemStack stack) {
        return new AEItemKey(stack.getItem());
    }
}
