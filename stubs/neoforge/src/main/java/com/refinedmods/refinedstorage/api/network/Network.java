// Stand-in for a Refined Storage network: its components, wireless range and denied
// permissions; not the real interface.
package com.refinedmods.refinedstorage.api.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.common.api.security.PlatformPermission;

public class Network {
    private final Map<Class<?>, Object> components = new HashMap<>(Map.of(
            StorageNetworkComponent.class, new StorageNetworkComponent()));
    /** Blocks a wireless item reaches from the network block. */
    public final int range = 16;
    /** Permissions each player lacks. */
    public final Map<UUID, Set<PlatformPermission>> denied = new HashMap<>();

    public <T> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }

    public void deny(UUID player, PlatformPermission permission) {
        denied.computeIfAbsent(player, k -> new HashSet<>()).add(permission);
    }
}
