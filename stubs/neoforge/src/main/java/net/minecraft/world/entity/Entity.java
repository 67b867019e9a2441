// Stand-in for Minecraft's Entity (level, position, sneaking); not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Entity {
    private Level level;
    private BlockPos position = new BlockPos(0, 64, 0);
    private boolean shift;
    private final UUID uuid = UUID.randomUUID();

    public Entity(Level level) { this.level = level; }

    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public BlockPos blockPosition() { return position; }
    /**
     * This takes a BlockPos, while the game's setPos takes doubles or a Vec3.
     */
    public void setPos(BlockPos pos) { position = pos; }
    public boolean isShiftKeyDown() { return shift; }
    public void setShiftKeyDown(boolean down) { shift = down; }
    public UUID getUUID() { return uuid; }
}
