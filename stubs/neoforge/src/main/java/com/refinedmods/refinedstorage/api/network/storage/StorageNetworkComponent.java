// Stand-in for Refined Storage's network storage: gives back what was inserted; not the real thing.
package com.refinedmods.refinedstorage.api.network.storage;

import java.util.HashMap;
import java.util.Map;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;

public class StorageNetworkComponent {
    private final Map<ResourceKey, Long> stored = new HashMap<>();

    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        if (action == Action.EXECUTE)
            stored.merge(resource, amount, Long::sum);
        // Always accepts the whole amount, unlike Refined Storage, which returns only what fit.
        return amount;
    }

    public long extract(ResourceKey resource, long amount, Action action, Actor actor) {
        long taken = Math.min(amount, stored.getOrDefault(resource, 0L));
        if (action == Action.EXECUTE && taken > 0)
            stored.merge(resource, -taken, Long::sum);
        return taken;
    }
}
