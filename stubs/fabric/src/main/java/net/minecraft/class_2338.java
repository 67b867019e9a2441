// Stand-in for Minecraft's BlockPos; not the real class.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }
    public class_2338 method_10062() { return this; }
    public class_2338 method_10093(class_2350 d) { return new class_2338(x + d.dx, y + d.dy, z + d.dz); }
    public class_2338 method_10081(class_2338 o) { return new class_2338(x + o.x, y + o.y, z + o.z); }
    public class_2338 method_10059(class_2338 o) { return new class_2338(x - o.x, y - o.y, z - o.z); }
    /**
     * Prints bare "x y z", unlike Minecraft, whose BlockPos names the class and each field.
     */
    @Override public String toString() { return x + " " + y + " " + z; }
}
