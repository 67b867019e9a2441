// Stand-in for Sophisticated Core's FilterLogic: an allow or block list of items; not the real class.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FilterLogic {
    private final boolean allowList;
    private final Set<Item> items;

    public FilterLogic(boolean allowList, Item... items) {
        this.allowList = allowList;
        this.items = Set.of(items);
    }

    public boolean matchesFilter(ItemStack stack) {
        // Matches by item only, unlike Sophisticated Core, which can also match by mod or tag.
        return items.contains(stack.getItem()) == allowList;
    }
}
