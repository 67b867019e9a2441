/*
 * Thin static wrappers over the game calls the rest of the mod uses, so that code works through
 * one fixed set of signatures. They cover text components, player messages, GUI drawing, registry
 * ids in both directions, the menu's carried stack, window and key state, and item custom data.
 * Most methods pass their arguments straight through. Some keep parameters they do not use, such
 * as the player in the carried-stack helpers.
 */
package net.ralroto.wands.compat;

import java.util.List;

import net.minecraft.class_1041;
import net.minecraft.class_10799;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * The game API calls the mod shares, in one place for this loader and game version.
 */
public final class Compat {
    private Compat() {}

    public static class_5250 translatable(String key, Object... args) {
        return class_2561.method_43469(key, args);
    }

    public static class_5250 literal(String text) {
        return class_2561.method_43470(text);
    }

    public static void displayClientMessage(class_1657 player, class_2561 msg, boolean actionBar) {
        player.method_7353(msg, actionBar);
    }

    public static void blit(class_332 g, RcId tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        g.method_25290(class_10799.field_56883, tex.id(), x, y, u, v, w, h, texW, texH);
    }

    public static void renderComponentTooltip(class_332 g, class_327 font, List<class_2561> lines, int x, int y) {
        g.method_51434(font, lines, x, y);
    }

    public static String getBlockId(class_2248 block) {
        // Returns the id as namespace:path text, the same form that getBlockById, the config lists
        // and the blueprint tags compare against.
        return class_7923.field_41175.method_10221(block).toString();
    }

    public static String getItemId(class_1792 item) {
        return class_7923.field_41178.method_10221(item).toString();
    }

    /** Null when the text is no id; unknown ids give air. */
    public static class_1792 getItemById(String id) {
        // Text that does not parse yields null here instead of reaching the registry lookup.
        class_2960 rl = class_2960.method_12829(id);
        return rl == null ? null : class_7923.field_41178.method_63535(rl);
    }

    public static class_2248 getBlockById(String id) {
        return class_7923.field_41175.method_63535(class_2960.method_12829(id));
    }

    /** Button numbers of this version's click event are GLFW's. */
    public static int mouseButton(int button) {
        // Returns the number unchanged.
        return button;
    }

    public static void set_carried(class_1657 player, class_1703 menu, class_1799 stack) {
        // The player argument is not used; the menu alone holds the carried stack.
        menu.method_34254(stack);
    }

    public static class_1799 get_carried(class_1657 player, class_1703 menu) {
        return menu.method_34255();
    }

    public static long getWindow() {
        return class_310.method_1551().method_22683().method_4490();
    }

    public static boolean hasControlDown() {
        class_1041 w = class_310.method_1551().method_22683();
        // Checks two key codes in the game window; either one being down counts.
        return class_3675.method_15987(w, 341) || class_3675.method_15987(w, 345);
    }

    /** A copy of the stack's custom data (empty when it has none). */
    public static class_2487 getCustomData(class_1799 stack) {
        // Reads the component with an empty default and copies it. Callers may edit the result but
        // must pass it to setCustomData for the change to be stored.
        return stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    public static void setCustomData(class_1799 stack, class_2487 nbt) {
        // Replaces the whole component with one built from nbt. BlueprintItem always reads, edits
        // and writes back through this pair.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }
}
