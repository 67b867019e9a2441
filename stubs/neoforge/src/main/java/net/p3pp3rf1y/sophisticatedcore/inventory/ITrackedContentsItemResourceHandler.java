// Stand-in for Sophisticated Core's ITrackedContentsItemResourceHandler (transfer-API shape);
// not the real interface.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

public interface ITrackedContentsItemResourceHandler extends ResourceHandler<ItemResource> {
}
