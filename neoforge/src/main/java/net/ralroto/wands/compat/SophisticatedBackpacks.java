/*
 * Returns the player's Sophisticated Backpacks as material sources, through
 * SophisticatedBackpacksItemHandler. Client-side players, or a game without that mod loaded, get
 * an empty list. Each Source can also take items back through deposit.
 */
package net.ralroto.wands.compat;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/** Sophisticated Backpacks hooks. */
public final class SophisticatedBackpacks {
    private SophisticatedBackpacks() {
    }

    public static List<Source> open(Player player, boolean magicBags) {
        if (!(player instanceof ServerPlayer serverPlayer)
                || !ModList.get().isLoaded("sophisticatedbackpacks"))
            return List.of();
        return SophisticatedBackpacksItemHandler.open(serverPlayer, magicBags);
    }

    public interface Source extends MaterialSource {
        /**
         * This adds a deposit path to a material source, capped by limit.
         */
        int deposit(ItemStack item, int limit);
    }
}
