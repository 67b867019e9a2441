/*
 * Opens the linked material store for a wand: non-server players get UNAVAILABLE, a Refined
 * Storage binding takes precedence, and every other wand goes to AE2.
 */
package net.ralroto.wands.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class LinkedMaterialStorage {
    private LinkedMaterialStorage() {}

    public static MaterialSource open(Player player, ItemStack wand) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return MaterialSource.UNAVAILABLE;
        }
        if (RefinedStorage.isBound(wand)) {
            return RefinedStorage.open(serverPlayer, wand);
        }
        return Ae2Storage.open(serverPlayer, wand);
    }
}
