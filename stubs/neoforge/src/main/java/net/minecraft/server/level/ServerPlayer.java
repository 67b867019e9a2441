// Stand-in for Minecraft's ServerPlayer; not the real class.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Unlike the game's constructor, this one takes only a level, an inventory and abilities.
     */
    public ServerPlayer(ServerLevel level, Inventory inventory, Abilities abilities) { super(level, inventory, abilities); }
}
