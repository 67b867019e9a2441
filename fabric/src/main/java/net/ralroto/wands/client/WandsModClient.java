/*
 * Sets up the client side: it registers four key bindings in one wands category, links the
 * blueprint menu type to BlueprintScreen, and polls the keys at the end of every client tick. The
 * tick sends mode changes and undo or redo requests to the server through ClientNetworking, and
 * opens the handbook. getKeyName lets other code read a binding's key name from KEYS.
 */
package net.ralroto.wands.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3929;
import net.minecraft.class_746;
import net.ralroto.wands.WandsMod;
import net.ralroto.wands.client.render.ClientRender;
import net.ralroto.wands.client.screens.BlueprintScreen;
import net.ralroto.wands.client.screens.HandbookScreen;
import net.ralroto.wands.items.WandItem;
import net.ralroto.wands.networking.ClientNetworking;
import net.ralroto.wands.wand.Wand;
import net.ralroto.wands.wand.WandProps;

import org.lwjgl.glfw.GLFW;

/**
 * Client start: key bindings, the blueprint screen and the client tick that reads the keys.
 */
public class WandsModClient implements ClientModInitializer {
    private static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655("wands", "wands"));
    /**
     * Every binding made through key() is kept here so that getKeyName can search them.
     */
    private static final List<class_304> KEYS = new ArrayList<>();
    /**
     * Null until onInitializeClient assigns them; tick reads them without a check, which is why
     * tick is registered only after all four are set.
     */
    public static class_304 mode_km, undo_km, redo_km, handbook_km;

    @Override
    public void onInitializeClient() {
        mode_km = key("key.wands.mode", GLFW.GLFW_KEY_V);
        undo_km = key("key.wands.undo", GLFW.GLFW_KEY_Z);
        redo_km = key("key.wands.redo", GLFW.GLFW_KEY_Y);
        handbook_km = key("key.wands.handbook", GLFW.GLFW_KEY_H);
        class_3929.method_17542(WandsMod.BLUEPRINT_MENU, BlueprintScreen::new);
        ClientTickEvents.END_CLIENT_TICK.register(WandsModClient::tick);
    }

    private static class_304 key(String translationKey, int code) {
        class_304 k = KeyBindingHelper.registerKeyBinding(new class_304(translationKey, code, CATEGORY));
        KEYS.add(k);
        return k;
    }

    /** The display name of the key bound to this binding, or null when unbound or unknown. */
    public static String getKeyName(String translationKey) {
        for (class_304 k : KEYS) {
            // Matches on method_1431; a binding for which method_1415 is true gives null,
            // otherwise the text of method_16007.
            if (k.method_1431().equals(translationKey)) return k.method_1415() ? null : k.method_16007().getString();
        }
        // No binding with that key also gives null, the same as an unbound one.
        return null;
    }

    private static void tick(class_310 client) {
        class_746 player = client.field_1724;
        if (player == null) return;
        // Replaces the cached Wand when there is none or when it belongs to a different player
        // object.
        if (ClientRender.wand == null || ClientRender.wand.player != player) ClientRender.wand = new Wand(player);
        class_1799 held = player.method_6047();
        boolean wand = held.method_7909() instanceof WandItem;
        // Each loop repeats until method_1436 returns false, so every true result in one tick is
        // handled once.
        while (mode_km.method_1436()) {
            // Without a wand the loop keeps calling method_1436, without effect, until it returns
            // false.
            if (!wand) continue;
            WandProps.Mode[] modes = WandProps.Mode.values();
            // Next mode by ordinal, wrapping around: from the last mode it goes back to the first.
            WandProps.switchMode(held, modes[(WandProps.getMode(held).ordinal() + 1) % modes.length]);
            // The changed stack is also sent, so the server receiver applies the same mode.
            ClientNetworking.SendWand(held);
        }
        while (undo_km.method_1436()) ClientNetworking.SendUndo(false);
        while (redo_km.method_1436()) ClientNetworking.SendUndo(true);
        while (handbook_km.method_1436()) {
            // With a wand, the handbook opens for the current mode; otherwise it opens through
            // openLast.
            if (wand) HandbookScreen.openForMode(client.field_1755, WandProps.getMode(held));
            else HandbookScreen.openLast(client.field_1755);
        }
    }
}
