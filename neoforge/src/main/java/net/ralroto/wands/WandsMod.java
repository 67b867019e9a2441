/*
 * Entry point the loader builds on both sides. It loads the config from config/wands.json, records
 * which optional mods are present, and hooks item and payload registration onto the mod event bus.
 * The three items are deferred and stack to one, and they exist only once ITEMS has been
 * registered on the bus in the constructor.
 */
package net.ralroto.wands;

import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.ralroto.wands.compat.RefinedStorage;
import net.ralroto.wands.config.WandsConfig;
import net.ralroto.wands.items.BlueprintItem;
import net.ralroto.wands.items.MagicBagItem;
import net.ralroto.wands.items.WandItem;
import net.ralroto.wands.networking.ClientNetworking;

/**
 * The mod on both sides: config, items, payloads, the integrations that depend on other mods.
 */
@Mod(WandsMod.MOD_ID)
public class WandsMod {
    public static final String MOD_ID = "wands";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Set in the constructor and read everywhere through WandsMod.config; null until the mod is
     * constructed.
     */
    public static WandsConfig config;
    /**
     * Set once at construction and fixed for the run.
     */
    public static boolean has_mekanism;

    /** The mod's key actions; the client binds each to a key. */
    public enum WandKeys { MODE, UNDO, REDO, HANDBOOK, BLUEPRINT, N_INC, N_DEC, M_INC, M_DEC }

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredItem<WandItem> WAND = ITEMS.register("wand", () -> new WandItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<BlueprintItem> BLUEPRINT = ITEMS.register("blueprint", () -> new BlueprintItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<MagicBagItem> MAGIC_BAG = ITEMS.register("magic_bag", () -> new MagicBagItem(new Item.Properties().stacksTo(1)));

    public WandsMod(IEventBus modBus) {
        config = WandsConfig.load(Path.of("config", "wands.json"));
        has_mekanism = ModList.get().isLoaded("mekanism");
        // Receives only whether refinedstorage is loaded, so the integration decides from that
        // flag.
        RefinedStorage.initialize(ModList.get().isLoaded("refinedstorage"));
        // Must run in the constructor so the deferred items are created when the registry event
        // fires.
        ITEMS.register(modBus);
        modBus.addListener(ClientNetworking::register);
    }
}
