/*
 * Client-only entry point. It registers one key mapping per WandKeys constant and, on every client
 * tick, drains each mapping's clicks. Each key is first offered to BlueprintCarouselScreen, which
 * may take it. Otherwise onKey opens the handbook, cycles the held wand's mode, or sends undo or
 * redo. reverseKeys is filled during key registration and also serves getKeyName, which the
 * handbook uses to show bound key names.
 */
package net.ralroto.wands.client;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.ralroto.wands.WandsMod;
import net.ralroto.wands.WandsMod.WandKeys;
import net.ralroto.wands.client.render.ClientRender;
import net.ralroto.wands.client.screens.HandbookScreen;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.networking.ClientNetworking;
import net.ralroto.wands.utils.WandUtils;
import net.ralroto.wands.wand.Wand;
import net.ralroto.wands.wand.WandProps;

import org.lwjgl.glfw.GLFW;

/**
 * The client side: key mappings and the client tick that acts on them.
 */
@Mod(value = WandsMod.MOD_ID, dist = Dist.CLIENT)
public class WandsModClient {
    /**
     * Filled in registerKeys and empty before that event, so getKeyName returns null until then.
     */
    public static final Map<WandKeys, KeyMapping> reverseKeys = new EnumMap<>(WandKeys.class);
    public static KeyMapping handbook_km;

    public WandsModClient(IEventBus modBus) {
        ClientRender.wand = new Wand(null);
        modBus.addListener(WandsModClient::registerKeys);
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> tick());
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        // Codes are indexed by WandKeys ordinal: MODE V, UNDO Z, REDO Y, HANDBOOK H, BLUEPRINT B,
        // N_INC UP, N_DEC DOWN, M_INC RIGHT, M_DEC LEFT. A new constant without a code here throws
        // ArrayIndexOutOfBoundsException.
        int[] codes = {GLFW.GLFW_KEY_V, GLFW.GLFW_KEY_Z, GLFW.GLFW_KEY_Y, GLFW.GLFW_KEY_H, GLFW.GLFW_KEY_B,
                GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_LEFT};
        for (WandKeys key : WandKeys.values()) {
            // The name is key.wands plus the lower-cased constant, e.g. key.wands.handbook, which
            // is what getKeyName(String) matches against.
            KeyMapping mapping = new KeyMapping("key.wands." + key.name().toLowerCase(Locale.ROOT), InputConstants.Type.KEYSYM,
                    codes[key.ordinal()], "key.category.wands.wands");
            reverseKeys.put(key, mapping);
            event.register(mapping);
        }
        handbook_km = reverseKeys.get(WandKeys.HANDBOOK);
    }

    /** The bound key's name; null when unbound. */
    public static String getKeyName(WandKeys key) {
        KeyMapping mapping = reverseKeys.get(key);
        // Gives the key's display name as the player bound it.
        return mapping == null || mapping.isUnbound() ? null : mapping.getTranslatedKeyMessage().getString();
    }

    /** The name of the key bound to a mapping's translation key (e.g. "key.wands.mode"); null when unbound or unknown. */
    public static String getKeyName(String translationKey) {
        for (Map.Entry<WandKeys, KeyMapping> e : reverseKeys.entrySet()) {
            // Scans the mappings and returns for the first one with that name.
            if (e.getValue().getName().equals(translationKey)) return getKeyName(e.getKey());
        }
        return null;
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        for (Map.Entry<WandKeys, KeyMapping> e : reverseKeys.entrySet()) {
            // Loops because one tick can hold several presses, and each press is handled on its
            // own.
            while (e.getValue().consumeClick()) {
                if (!BlueprintCarouselScreen.consumesKey(e.getKey())) onKey(mc, e.getKey());
            }
        }
        // Runs on every tick that has a player, after the keys, even when nothing was pressed.
        BlueprintCarouselScreen.clientTick();
    }

    private static void onKey(Minecraft mc, WandKeys key) {
        ItemStack held = mc.player.getMainHandItem();
        boolean wand = WandUtils.is_wand(held);
        switch (key) {
            case HANDBOOK -> {
                // With a wand, the book opens at the page for its mode; otherwise it reopens the
                // last page shown.
                if (wand) HandbookScreen.openForMode(mc.screen, WandProps.getMode(held));
                else HandbookScreen.openLast(mc.screen);
            }
            case MODE -> {
                if (!wand) return;
                // Cycles by ordinal with wrap-around, COPY to PASTE to DESTROY to COPY. For
                // example, DESTROY is 2, 2 + 1 = 3, and 3 % 3 = 0 gives COPY.
                WandProps.Mode next = WandProps.Mode.values()[(WandProps.getMode(held).ordinal() + 1) % WandProps.Mode.values().length];
                WandProps.switchMode(held, next);
                // Sends the held stack after the mode has been changed on it locally.
                ClientNetworking.SendWand(held);
                if (!WandsMod.config.disable_info_messages) Compat.displayClientMessage(mc.player, Compat.translatable("wands.message.mode",
                        Compat.translatable("wands.mode." + next.name().toLowerCase(Locale.ROOT))), true);
            }
            case UNDO, REDO -> {
                // The flag is true for REDO and false for UNDO, and nothing is sent without a wand
                // in hand.
                if (wand) ClientNetworking.SendUndo(key == WandKeys.REDO);
            }
            // BLUEPRINT and the N and M keys do nothing here; only the carousel acts on them.
            default -> {
            }
        }
    }
}
