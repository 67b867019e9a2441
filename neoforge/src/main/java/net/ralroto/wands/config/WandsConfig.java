/*
 * Holds the mod's settings and helpers that test tools and blocks against the configured lists.
 * load returns defaults when the file is absent. Otherwise Gson fills the instance fields and also
 * the static lists and limit, so each load replaces those static values for the whole mod.
 * matchesExtraTool and isBlockAllowed read the lists on every call.
 */
package net.ralroto.wands.config;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.GsonBuilder;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.ralroto.wands.compat.Compat;

/**
 * Settings with their defaults; {@link #load} reads config/wands.json over them when it exists.
 * Block and item entries are ids; tag entries are tag ids without '#'.
 */
public class WandsConfig {
    /** Undoable actions kept per dimension. */
    public static int max_limit = 64;

    /** An item counted as a tool of a category: an item id, or '#' and an item tag id. */
    public record ExtraTool(String id) {}

    /**
     * Each list holds extra items to be treated as that tool type, and matchesExtraTool tests a
     * stack against one of them.
     */
    public static List<ExtraTool> extra_pickaxes_list = new ArrayList<>();
    public static List<ExtraTool> extra_axes_list = new ArrayList<>();
    public static List<ExtraTool> extra_shovels_list = new ArrayList<>();
    public static List<ExtraTool> extra_hoes_list = new ArrayList<>();
    public static List<ExtraTool> extra_shears_list = new ArrayList<>();

    /** Blocks (and block tags) a tool category may always dig, beyond what the tool itself can. */
    public static List<String> pickaxe_allowed = new ArrayList<>(), pickaxe_allowed_tags = new ArrayList<>();
    public static List<String> axe_allowed = new ArrayList<>(), axe_allowed_tags = new ArrayList<>();
    public static List<String> shovel_allowed = new ArrayList<>(), shovel_allowed_tags = new ArrayList<>();
    public static List<String> hoe_allowed = new ArrayList<>(), hoe_allowed_tags = new ArrayList<>();
    public static List<String> shears_allowed = new ArrayList<>(), shears_allowed_tags = new ArrayList<>();

    public boolean allow_wooden_tools_to_break = false;
    public boolean allow_stone_tools_to_break = false;
    public boolean allow_iron_tools_to_break = false;
    public boolean allow_diamond_tools_to_break = false;
    public boolean allow_netherite_tools_to_break = false;

    /** Tools with an energy store pay energy a block instead of durability. */
    public boolean enable_powered_tools = true;
    public int powered_tool_energy_per_block = 400;
    public boolean disable_info_messages = false;

    /**
     * An unreadable file throws IllegalStateException. Keys absent from the JSON keep their
     * default values, because Gson starts from the no-argument constructor and leaves untouched
     * statics as they are.
     */
    public static WandsConfig load(Path file) {
        if (!Files.exists(file)) return new WandsConfig();
        // Static fields are read too: they hold the lists and limits.
        try (Reader r = Files.newBufferedReader(file)) {
            return new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create().fromJson(r, WandsConfig.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static boolean matchesExtraTool(List<ExtraTool> tools, ItemStack stack) {
        // Example: "#minecraft:pickaxes" tests the stack against that item tag, while
        // "minecraft:iron_pickaxe" must equal the stack's item id exactly. ResourceLocation.parse
        // throws on a malformed tag id.
        for (ExtraTool t : tools) {
            if (t.id().startsWith("#")
                    ? stack.is(TagKey.create(Registries.ITEM, ResourceLocation.parse(t.id().substring(1))))
                    : t.id().equals(Compat.getItemId(stack.getItem()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the exact block id first, then each tag in turn; tag entries carry no '#'. When both
     * lists are empty, nothing is allowed.
     */
    public static boolean isBlockAllowed(BlockState state, List<String> allowed, List<String> allowedTags) {
        if (allowed.contains(Compat.getBlockId(state.getBlock()))) return true;
        for (String tag : allowedTags) {
            if (state.is(TagKey.create(Registries.BLOCK, ResourceLocation.parse(tag)))) return true;
        }
        return false;
    }
}
