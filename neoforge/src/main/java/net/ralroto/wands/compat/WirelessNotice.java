/*
 * Shows each message key at most once per instance. report puts it on the player's action bar the
 * first time, and repeats are ignored because the set's add returns false for a key it already
 * holds.
 */
package net.ralroto.wands.compat;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Tells the player on the action bar why a linked source gives nothing, once per reason. */
public final class WirelessNotice {
    private final ServerPlayer player;
    private final Set<String> reported = new HashSet<>();

    public WirelessNotice(ServerPlayer player) {
        this.player = player;
    }

    public void report(String key) {
        if (reported.add(key))
            player.displayClientMessage(Component.translatable(key), true);
    }
}
