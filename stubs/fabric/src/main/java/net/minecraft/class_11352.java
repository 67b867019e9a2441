// Stand-in for Minecraft's NbtReadView (a ReadView over a compound); not the real class.
package net.minecraft;

public record class_11352(class_2487 nbt) implements class_11368 {
    public static class_11368 method_71417(class_8942 reporter, class_7225.class_7874 registries, class_2487 nbt) { return new class_11352(nbt); }
}
