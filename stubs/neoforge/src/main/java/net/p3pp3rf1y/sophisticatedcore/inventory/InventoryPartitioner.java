// Stand-in for Sophisticated Core's InventoryPartitioner: which part handles each slot; not the real class.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import java.util.HashMap;
import java.util.Map;

public class InventoryPartitioner {
    private static final IInventoryPartHandler DEFAULT = new IInventoryPartHandler.Default();
    public final Map<Integer, IInventoryPartHandler> parts = new HashMap<>();

    public IInventoryPartHandler getPartBySlot(int slot) {
        return parts.getOrDefault(slot, DEFAULT);
    }
}
