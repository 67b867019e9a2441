// Stand-in for Minecraft's LocalPlayer (the client's player); not the real class.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    /**
     * Unlike the game's constructor, this one takes only a level, an inventory and abilities.
     */
    public LocalPlayer(Level level, Inventory inventory, Abilities abilities) { super(level, inventory, abilities); }
}
