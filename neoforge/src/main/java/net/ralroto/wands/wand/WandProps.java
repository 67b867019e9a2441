/*
 * Stores the wand's mode as its enum name under "mode" in the stack's custom data. getMode turns a
 * missing or unknown name into COPY. switchMode reads the tag, sets the key and writes the tag
 * back through Compat.
 */
package net.ralroto.wands.wand;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.ralroto.wands.compat.Compat;

/**
 * The wand's settings, kept in the stack's custom data.
 */
public class WandProps {
    public enum Mode { COPY, PASTE, DESTROY }

    public static Mode getMode(ItemStack stack) {
        String mode = Compat.getCustomData(stack).getString("mode");
        for (Mode m : Mode.values()) {
            if (m.name().equals(mode)) return m;
        }
        return Mode.COPY;
    }

    public static void switchMode(ItemStack stack, Mode mode) {
        CompoundTag data = Compat.getCustomData(stack);
        data.putString("mode", mode.name());
        Compat.setCustomData(stack, data);
    }
}
