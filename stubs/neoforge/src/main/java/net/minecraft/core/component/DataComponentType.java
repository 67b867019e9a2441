// Stand-in for Minecraft's DataComponentType: a key for a value kept on an ItemStack; not the real class.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    public static <T> DataComponentType<T> create() { return new DataComponentType<>(); }
}
