// Stand-in for Sophisticated Backpacks' IBackpackWrapper; not the real interface.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;

public interface IBackpackWrapper {
    InventoryHandler getInventoryHandler();

    UpgradeHandler getUpgradeHandler();

    /** The inventory as automation sees it: through the filter upgrades. */
    InventoryHandler getInventoryForInputOutput();
}
