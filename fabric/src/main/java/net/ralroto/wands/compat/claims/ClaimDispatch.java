/*
 * Answers whether the wand may edit a block. A null player is always allowed; otherwise the
 * level's own check for that player and position decides. The action and the current and target
 * states are not consulted.
 */
package net.ralroto.wands.compat.claims;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Whether a player may change a block. No claim mod is integrated in this build, so the game
 * decides (spawn protection, world border).
 */
public final class ClaimDispatch {
    public enum Action { BREAK, PLACE, REPLACE }

    private ClaimDispatch() {}

    public static boolean canChange(class_3218 level, class_2338 pos, class_1657 player, class_2680 current,
                                    Action action, class_2680 target) {
        return player == null || level.method_8505(player, pos);
    }
}
