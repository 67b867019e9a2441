// Stand-in for Refined Storage's PlatformRegistry; not the real interface.
package com.refinedmods.refinedstorage.common.api.support.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class PlatformRegistry<T> {
    private final Map<String, T> entries = new HashMap<>();

    public void register(ResourceLocation id, T value) {
        entries.put(id.toString(), value);
    }

    public Optional<T> get(ResourceLocation id) {
        return Optional.ofNullable(entries.get(id.toString()));
    }
}
