// Stand-in for Minecraft's KeyBinding; not the real class.
package net.minecraft;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class class_304 {
    public static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final int code;
    private int timesPressed;

    /**
     * The category is ignored here; Minecraft keeps it to group bindings on the controls screen.
     */
    public class_304(String translationKey, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.code = code;
        ALL.add(this);
    }
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
    public boolean method_1417(class_11908 key) { return key.comp_4795() == code; }
    public boolean method_1415() { return code == -1; }
    public String method_1431() { return translationKey; }
    /**
     * Gives a literal English name built from the GLFW constant, where Minecraft gives a
     * translatable key name.
     */
    public class_2561 method_16007() { return class_2561.method_43470(keyName(code)); }

    /** A key press the game sees while no screen is open. */
    public static void press(int code) {
        for (class_304 k : ALL) {
            if (k.code == code) k.timesPressed++;
        }
    }

    /** The GLFW name of the key, in words: GLFW_KEY_LEFT_CONTROL reads "Left Control". */
    static String keyName(int code) {
        for (Field f : GLFW.class.getFields()) {
            try {
                if (f.getName().startsWith("GLFW_KEY_") && f.getInt(null) == code) {
                    StringBuilder b = new StringBuilder();
                    for (String w : f.getName().substring(9).split("_")) b.append(b.length() > 0 ? " " : "").append(w.charAt(0)).append(w.substring(1).toLowerCase());
                    return b.toString();
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return "Unbound";
    }

    public record class_11900() {
        public static class_11900 method_74698(class_2960 id) { return new class_11900(); }
    }
}
