// Stand-in for Refined Storage's NetworkItemTargetBlockEntity (a block wireless items bind to);
// not the real interface.
package com.refinedmods.refinedstorage.common.api.support.network.item;

import com.refinedmods.refinedstorage.api.network.Network;

public interface NetworkItemTargetBlockEntity {
    Network getNetworkForItem();
}
