// Stand-in for Minecraft's InputUtil (key state is what the host pressed); not the real class.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_3675 {
    public static final Set<Integer> PRESSED = new HashSet<>();

    /**
     * Reads the PRESSED set that the host fills, not the window's real key state as Minecraft
     * does.
     */
    public static boolean method_15987(class_1041 window, int code) { return PRESSED.contains(code); }
}
