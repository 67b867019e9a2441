// Stand-in for Minecraft's UseOnContext; not the real class.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;
    private final Direction face;

    public UseOnContext(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
        this.face = face;
    }

    public Player getPlayer() { return player; }
    public InteractionHand getHand() { return hand; }
    public Level getLevel() { return player.level(); }
    public BlockPos getClickedPos() { return pos; }
    public Direction getClickedFace() { return face; }
    /**
     * Read live from the player's hand, whereas Minecraft's context keeps the stack taken when it
     * was built.
     */
    public ItemStack getItemInHand() { return player.getItemInHand(hand); }
}
