// Stand-in for Refined Storage's SecurityHelper; not the real class.
package com.refinedmods.refinedstorage.common.api.security;

import com.refinedmods.refinedstorage.api.network.Network;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

public final class SecurityHelper {
    public static boolean isAllowed(ServerPlayer player, PlatformPermission permission, Network network) {
        return !network.denied.getOrDefault(player.getUUID(), Set.of()).contains(permission);
    }
}
