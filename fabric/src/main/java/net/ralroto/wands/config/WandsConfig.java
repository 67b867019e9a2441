/*
 * Holds every setting as a field: static lists and limits, plus per-instance flags for letting
 * tools break. load fills them from JSON through Gson. matchesExtraTool tests a stack against an
 * extra-tool list by item id or item tag. isBlockAllowed tests a block state against an id list,
 * then a tag list. Both compare against the namespace:path text that Compat produces, so config
 * entries must use that form.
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

import net.minecraft.class_1799;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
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
     * All lists start empty; entries come only from the JSON file.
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
    public boolean allow_copper_tools_to_break = false;
    public boolean allow_iron_tools_to_break = false;
    public boolean allow_diamond_tools_to_break = false;
    public boolean allow_netherite_tools_to_break = false;

    public static WandsConfig load(Path file) {
        // A missing file gives all defaults, and nothing is written back to disk.
        if (!Files.exists(file)) return new WandsConfig();
        // Static fields are read too: they hold the lists and limits.
        try (Reader r = Files.newBufferedReader(file)) {
            // Excluding only TRANSIENT replaces Gson's default exclusions, so static fields are
            // read too. Fields absent from the JSON keep their current values. An empty file makes
            // fromJson return null. Only IOException is wrapped here; malformed JSON raises Gson's
            // own exception.
            return new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).create().fromJson(r, WandsConfig.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static boolean matchesExtraTool(List<ExtraTool> tools, class_1799 stack) {
        for (ExtraTool t : tools) {
            // An entry like '#c:tools' has its '#' stripped and the rest parsed as an item tag id.
            // Any other entry must equal the full item id text, such as 'minecraft:stick'.
            if (t.id().startsWith("#")
                    ? stack.method_31573(class_6862.method_40092(class_7924.field_41197, class_2960.method_12829(t.id().substring(1))))
                    : t.id().equals(Compat.getItemId(stack.method_7909()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlockAllowed(class_2680 state, List<String> allowed, List<String> allowedTags) {
        // An exact id match is checked first. Tag entries are then tried in list order, and the
        // first tag the state has returns true. Two empty lists always give false.
        if (allowed.contains(Compat.getBlockId(state.method_26204()))) return true;
        for (String tag : allowedTags) {
            if (state.method_26164(class_6862.method_40092(class_7924.field_41254, class_2960.method_12829(tag)))) return true;
        }
        return false;
    }
}
