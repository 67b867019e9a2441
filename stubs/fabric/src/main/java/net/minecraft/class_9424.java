// Stand-in for Minecraft's ToolComponent (rules: a block tag, a speed and whether the tool is correct for it); not the real class.
package net.minecraft;

import java.util.List;

public record class_9424(List<class_9425> rules) {
    float speed(class_2680 state) {
        for (class_9425 r : rules) if (state.method_26164(r.blocks())) return r.speed();
        // Falls back to 1 here, where Minecraft's ToolComponent uses its default mining speed.
        return 1f;
    }
    boolean correct(class_2680 state) {
        for (class_9425 r : rules) if (state.method_26164(r.blocks())) return r.correct();
        return false;
    }

    public record class_9425(class_6862<class_2248> blocks, float speed, boolean correct) {}
}
