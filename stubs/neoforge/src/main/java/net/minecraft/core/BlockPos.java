// Stand-in for Minecraft's BlockPos; not the real class.
package net.minecraft.core;

/**
 * This is a plain final class here, while the game's BlockPos extends Vec3i and has a mutable
 * subclass.
 */
public final class BlockPos {
    private final int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos immutable() { return this; }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }
    public BlockPos subtract(BlockPos o) { return offset(-o.x, -o.y, -o.z); }
    public String toShortString() { return x + ", " + y + ", " + z; }

    @Override
    public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
