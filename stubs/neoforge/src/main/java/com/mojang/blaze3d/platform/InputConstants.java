// Stand-in for Minecraft's InputConstants: keys by GLFW code, and which keys the example host holds down; not the real class.
package com.mojang.blaze3d.platform;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);
    private static final Set<Integer> down = new HashSet<>();

    /**
     * Ignores window and reads the keys set through setDown, unlike Minecraft, which asks GLFW for
     * the key state.
     */
    public static boolean isKeyDown(long window, int key) { return down.contains(key); }

    /** The host presses (true) or releases a key. */
    public static void setDown(int key, boolean pressed) {
        if (pressed) down.add(key);
        else down.remove(key);
    }

    /** A GLFW key by its constant's name without GLFW_KEY_ ("B", "LEFT_SHIFT"), or -1. */
    public static int codeOf(String name) {
        try {
            return GLFW.class.getField("GLFW_KEY_" + name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int code) { return code < 0 ? UNKNOWN : new Key(code); }
    }

    public record Key(int getValue) {
        public Component getDisplayName() {
            for (Field f : GLFW.class.getFields()) {
                try {
                    if (f.getName().startsWith("GLFW_KEY_") && f.getType() == int.class && f.getInt(null) == getValue && getValue >= 0)
                        return Component.literal(f.getName().substring(9));
                } catch (IllegalAccessException ignored) {
                }
            }
            return Component.translatable("key.keyboard.unknown");
        }
    }
}
