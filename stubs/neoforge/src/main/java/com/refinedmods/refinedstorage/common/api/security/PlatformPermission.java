// Stand-in for Refined Storage's PlatformPermission; not the real interface.
package com.refinedmods.refinedstorage.common.api.security;

import net.minecraft.resources.ResourceLocation;

public record PlatformPermission(ResourceLocation id) {
}
