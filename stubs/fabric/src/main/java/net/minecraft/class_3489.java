// Stand-in for Minecraft's ItemTags; not the real class.
package net.minecraft;

/**
 * Holds only four of Minecraft's item tags.
 */
public final class class_3489 {
    public static final class_6862<class_1792> field_42614 = of("pickaxes"), field_42612 = of("axes"), field_42615 = of("shovels"), field_42613 = of("hoes");

    private static class_6862<class_1792> of(String path) { return class_6862.method_40092(class_7924.field_41197, class_2960.method_60656(path)); }
}
