// Stand-in for Minecraft's Blocks (the vanilla blocks the jobs use); not the real class.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", false);
    public static final class_2248 field_10340 = new class_2248("stone", true);
    public static final class_2248 field_10033 = new class_2248("glass", false);
    public static final class_2248 field_10477 = new class_2248("snow", true);
    static {
        for (String id : new String[] {"dirt", "sand", "oak_planks", "oak_leaves", "white_wool"}) new class_2248(id, false);
        new class_2248("cobblestone", true);
    }
}
