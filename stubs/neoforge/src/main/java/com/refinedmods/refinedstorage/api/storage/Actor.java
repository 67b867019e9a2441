// Stand-in for Refined Storage's Actor (who moves resources); not the real interface.
package com.refinedmods.refinedstorage.api.storage;

public interface Actor {
}
