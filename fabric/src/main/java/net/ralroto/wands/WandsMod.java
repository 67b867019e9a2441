/*
 * Sets up the common side of the mod at start: it loads the config from config/wands.json,
 * registers the wand and blueprint items and the blueprint menu type, and installs server
 * receivers for three client payloads. The mode and blueprint receivers first check that the stack
 * from method_6047 is of the expected item class and otherwise do nothing; the undo receiver goes
 * straight to the player's Wand.
 */
package net.ralroto.wands;

import java.nio.file.Path;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_5321;
import net.minecraft.class_7701;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.config.WandsConfig;
import net.ralroto.wands.items.BlueprintItem;
import net.ralroto.wands.items.WandItem;
import net.ralroto.wands.menues.BlueprintMenu;
import net.ralroto.wands.networking.ClientNetworking;
import net.ralroto.wands.wand.Wand;
import net.ralroto.wands.wand.WandProps;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common start: config, items, the blueprint menu type and the server's payload handlers.
 */
public class WandsMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("wands");
    /**
     * These static fields are assigned in onInitialize and stay null until it has run.
     */
    public static WandsConfig config;
    public static class_1792 WAND_ITEM;
    public static class_1792 BLUEPRINT_ITEM;
    public static class_3917<BlueprintMenu> BLUEPRINT_MENU;

    @Override
    public void onInitialize() {
        // Loaded first, so it is set before anything registered below can run.
        config = WandsConfig.load(Path.of("config", "wands.json"));
        WAND_ITEM = item("wand", WandItem::new);
        BLUEPRINT_ITEM = item("blueprint", BlueprintItem::new);
        BLUEPRINT_MENU = class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("wands", "blueprint"),
                new class_3917<>(BlueprintMenu::new, class_7701.field_40182));

        ServerPlayNetworking.registerGlobalReceiver(ClientNetworking.WandPayload.ID, (payload, context) -> {
            class_1799 held = context.player().method_6047();
            // Only a WandItem stack has its mode changed; anything else is ignored without a
            // message.
            if (!(held.method_7909() instanceof WandItem)) return;
            // Enum valueOf throws IllegalArgumentException for a name that is no Mode constant.
            WandProps.Mode mode = WandProps.Mode.valueOf(payload.mode());
            WandProps.switchMode(held, mode);
            // The translation key is built from the lowercased constant name, so a mode X uses
            // wands.mode.x.
            Compat.displayClientMessage(context.player(), Compat.translatable("wands.message.mode",
                    Compat.translatable("wands.mode." + mode.name().toLowerCase())), true);
        });
        ServerPlayNetworking.registerGlobalReceiver(ClientNetworking.UndoPayload.ID, (payload, context) ->
                Wand.of(context.player()).undoManager().replay(1, context.player().method_73183(), context.player(), payload.redo()));
        ServerPlayNetworking.registerGlobalReceiver(ClientNetworking.BlueprintActionPayload.ID, (payload, context) ->
                blueprintAction(context.player(), payload));
    }

    /** Applies a blueprint screen action to the blueprint the player holds, as the client did to its copy. */
    static void blueprintAction(class_3222 player, ClientNetworking.BlueprintActionPayload p) {
        class_1799 bp = player.method_6047();
        if (!(bp.method_7909() instanceof BlueprintItem)) return;
        // Action codes: 0 saves the wand's copy buffer, 1 sets a replacement from block ids a and
        // b, 2 renames, and 5 changes the open menu's row count; any other code is only logged.
        switch (p.action()) {
            case 0 -> {
                Wand wand = Wand.of(player);
                // With an empty copy buffer, both the blueprint and the active id stay unchanged.
                if (wand.copy_paste_buffer.isEmpty()) return;
                BlueprintItem.saveCopyBufferToBlueprint(bp, wand.copy_paste_buffer);
                // Links the wand to this blueprint through the id from getOrCreateId.
                wand.setActiveBlueprintId(BlueprintItem.getOrCreateId(bp));
            }
            case 1 -> BlueprintItem.setReplacement(bp, Compat.getBlockById(p.a()),
                    p.b().isEmpty() ? class_2246.field_10124 : Compat.getBlockById(p.b()));
            case 2 -> BlueprintItem.setBlueprintName(bp, p.a());
            case 5 -> {
                // Applies only when the open menu is a BlueprintMenu; Integer.parseInt throws
                // NumberFormatException when a is not a number.
                if (player.field_7512 instanceof BlueprintMenu menu) menu.updateRowCount(Integer.parseInt(p.a()));
            }
            default -> LOGGER.warn("Unknown blueprint action {} from {}", p.action(), player);
        }
    }

    private static class_1792 item(String id, Function<class_1792.class_1793, class_1792> factory) {
        // Builds the key from the wands namespace and the id, and gives that same key to the
        // properties before the factory creates the item.
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("wands", id));
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(new class_1792.class_1793().method_63686(key).method_7889(1)));
    }
}
