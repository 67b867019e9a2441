// Stand-in for Sophisticated Core's FilteredItemHandler; not the real class.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import java.util.List;

import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;

public final class FilteredItemHandler {
    /** A view of an inventory's slots that takes in only what the input filters match and gives
     * out only what the output filters match. */
    public static class Modifiable extends InventoryHandler {
        public Modifiable(InventoryHandler inventory, List<FilterLogic> input, List<FilterLogic> output) {
            super(inventory, input, output);
        }
    }
}
