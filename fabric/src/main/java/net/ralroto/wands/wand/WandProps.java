/*
 * Reads and writes the wand's mode as an enum name string under the key "mode" in the stack's
 * custom data. A missing or unknown name reads back as COPY.
 */
package net.ralroto.wands.wand;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.ralroto.wands.compat.Compat;

/**
 * The wand's settings, kept in the stack's custom data.
 */
public class WandProps {
    public enum Mode { COPY, PASTE, DESTROY }

    public static Mode getMode(class_1799 stack) {
        String mode = Compat.getCustomData(stack).method_68564("mode", Mode.COPY.name());
        for (Mode m : Mode.values()) {
            if (m.name().equals(mode)) return m;
        }
        // Reached when the stored string matches no constant, so a bad value never throws.
        return Mode.COPY;
    }

    public static void switchMode(class_1799 stack, Mode mode) {
        class_2487 data = Compat.getCustomData(stack);
        data.method_10582("mode", mode.name());
        // Stores the edited data on the stack through Compat.
        Compat.setCustomData(stack, data);
    }
}
