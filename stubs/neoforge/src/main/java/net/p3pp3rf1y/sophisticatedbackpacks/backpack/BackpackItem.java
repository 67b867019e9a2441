// Stand-in for Sophisticated Backpacks' backpack item; not the real class.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.world.item.Item;

public class BackpackItem extends Item {
    public BackpackItem() {
        super(new Item.Properties().stacksTo(1));
    }
}
