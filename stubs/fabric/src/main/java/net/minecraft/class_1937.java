// Stand-in for Minecraft's World: a view of one map of positions to block states; not the real class.
package net.minecraft;

import java.util.Map;

public class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    public final Map<class_2338, class_2680> blocks;
    private final class_5321<class_1937> key;
    private final boolean client;

    public class_1937(Map<class_2338, class_2680> blocks, class_5321<class_1937> key, boolean client) {
        this.blocks = blocks;
        this.key = key;
        this.client = client;
    }
    public class_5321<class_1937> method_27983() { return key; }
    public boolean method_8608() { return client; }
    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }
    /**
     * Flags are ignored here and no neighbour updates or lighting follow, unlike Minecraft's
     * setBlockState.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (method_8320(pos) == state) return false;
        if (state.method_26215()) blocks.remove(pos); else blocks.put(pos, state);
        return true;
    }
    public boolean method_22340(class_2338 pos) { return true; }
    /**
     * Always null here, so no position has a block entity, unlike Minecraft.
     */
    public class_2586 method_8321(class_2338 pos) { return null; }
    public class_7225.class_7874 method_30349() { return class_7225.REGISTRIES; }
    public void method_8413(class_2338 pos, class_2680 before, class_2680 after, int flags) {}
    public void method_8408(class_2338 pos, class_2248 block) {}
    public void method_8455(class_2338 pos, class_2248 block) {}
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        class_310.method_1551().print("[sound] " + sound.id());
    }
    public boolean method_8505(class_1657 player, class_2338 pos) { return true; }
}
