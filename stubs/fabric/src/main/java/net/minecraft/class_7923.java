// Stand-in for Minecraft's Registries; not the real class.
package net.minecraft;

/**
 * Holds only three of Minecraft's registries.
 */
public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_2960.method_60656("air"));
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60656("air"));
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>(null);
}
