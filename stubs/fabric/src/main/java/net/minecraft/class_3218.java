// Stand-in for Minecraft's ServerWorld (spawn protection of radius 16 around 0,0 in the overworld; world border); not the real class.
package net.minecraft;

import java.util.Map;

public class class_3218 extends class_1937 {
    private final int border = 29_999_984;

    public class_3218(Map<class_2338, class_2680> blocks, class_5321<class_1937> key) { super(blocks, key, false); }

    @Override public boolean method_8505(class_1657 player, class_2338 pos) {
        // Fixed around 0,0 here; Minecraft centres protection on world spawn and exempts
        // operators.
        boolean spawn = method_27983().equals(field_25179) && Math.abs(pos.x()) <= 16 && Math.abs(pos.z()) <= 16;
        return !spawn && Math.abs(pos.x()) < border && Math.abs(pos.z()) < border;
    }
}
