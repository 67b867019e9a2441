/*
 * Answers whether a player may change a block at a position, treating every action and block state
 * alike. A null player is always allowed; otherwise the level's mayInteract check decides.
 */
package net.ralroto.wands.compat.claims;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Whether a player may change a block. No claim mod is integrated in this build, so the game
 * decides (spawn protection, world border).
 */
public final class ClaimDispatch {
    public enum Action { BREAK, PLACE, REPLACE }

    public static boolean canChange(ServerLevel level, BlockPos pos, Player player, BlockState current,
                                    Action action, BlockState target) {
        return player == null || level.mayInteract(player, pos);
    }
}
