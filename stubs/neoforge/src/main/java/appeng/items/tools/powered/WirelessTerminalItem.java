// Stand-in for AE2's wireless terminal: an item linked to a grid; not the real class.
package appeng.items.tools.powered;

import appeng.api.networking.IGrid;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class WirelessTerminalItem extends Item {
    private static final DataComponentType<IGrid> LINKED_GRID = DataComponentType.create();

    public WirelessTerminalItem() {
        super(new Item.Properties().stacksTo(1));
    }

    public void link(ItemStack terminal, IGrid grid) {
        terminal.set(LINKED_GRID, grid);
    }

    /** Null when the terminal was never linked. */
    public IGrid getLinkedGrid(ItemStack terminal) {
        return terminal.get(LINKED_GRID);
    }
}
