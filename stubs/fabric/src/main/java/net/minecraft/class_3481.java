// Stand-in for Minecraft's BlockTags; not the real class.
package net.minecraft;

/**
 * Holds only six of Minecraft's block tags.
 */
public final class class_3481 {
    public static final class_6862<class_2248> field_33715 = of("mineable/pickaxe"), field_33713 = of("mineable/axe"),
            field_33716 = of("mineable/shovel"), field_33714 = of("mineable/hoe"), field_15503 = of("leaves"), field_15481 = of("wool");

    private static class_6862<class_2248> of(String path) { return class_6862.method_40092(class_7924.field_41254, class_2960.method_60656(path)); }
}
