// Stand-in for Sophisticated Core's IInventoryPartHandler (how a range of slots behaves); not the real interface.
package net.p3pp3rf1y.sophisticatedcore.inventory;

public interface IInventoryPartHandler {
    /** Ordinary slots. */
    final class Default implements IInventoryPartHandler {
    }
}
