package net.ralroto.wands.wand;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1820;
import net.minecraft.class_1821;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_3489;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_9334;
import net.ralroto.wands.compat.EnergyMining;
import net.ralroto.wands.compat.RcId;
import net.ralroto.wands.config.WandsConfig;

/**
 * Classifies a held stack into the tool categories the wands care about, decides whether a tool
 * may break a given block, and exposes whether the tool carries native tool component rules.
 * Each category can be matched by a convention item tag, vanilla built-in classes, and/or a config
 * list of extra items/tags.
 * <p>
 * All classification and reachability queries are single-stack operations; they do not scan the
 * inventory.
 * <p>
 * Tag sets are built once.
 */
public final class ToolHelper {

    /**
     * Constant order sets the iteration order in classifyTool and in canDig's extra-tool fallback.
     * The EnumSet and EnumMap here are keyed by these constants.
     */
    public enum ToolType {
        PICKAXE,
        AXE,
        SHOVEL,
        HOE,
        SHEAR
    }

    /**
     * Matching any one of the tags puts a stack in the category. The block tag is only used by
     * canDig's extra-tool fallback, and null means the category has none.
     */
    private record ToolCategorySpec(List<class_6862<class_1792>> tags,
                                    class_6862<class_2248> mineableBlockTag) {
    }

    private static final class_6862<class_1792> TAG_SWORDS = itemTag("minecraft", "swords");
    /**
     * The singular and plural forms are both checked, and matching either one is enough.
     */
    private static final List<class_6862<class_1792>> GENERIC_MINING_TAGS = List.of(
            itemTag("c", "tools/mining_tool"),
            itemTag("c", "tools/mining_tools"));

    /**
     * Built once during class initialization with an entry for every ToolType, so
     * CATEGORY_SPECS.get(type) never returns null.
     */
    private static final Map<ToolType, ToolCategorySpec> CATEGORY_SPECS =
            buildSpecs();

    private ToolHelper() {
    }

    private static Map<ToolType, ToolCategorySpec> buildSpecs() {
        // These tags are appended to the pickaxe, axe and shovel lists, so one stack with a paxel
        // tag counts as all three. The two aiot tags are also listed under HOE.
        List<class_6862<class_1792>> paxelTags = List.of(
                itemTag("c", "tools/paxel"),
                itemTag("c", "tools/paxels"),
                itemTag("c", "paxels"),
                itemTag("forge", "tools/paxels"),
                itemTag("c", "tools/aiots"),
                itemTag("c", "tools/aiot"));
        EnumMap<ToolType, ToolCategorySpec> specs = new EnumMap<>(ToolType.class);
        // The generic mining-tool tags are repeated here. A stack carrying them therefore always
        // classifies as PICKAXE, and canDig sees it as having types.
        specs.put(ToolType.PICKAXE, new ToolCategorySpec(
                concat(List.of(class_3489.field_42614,
                                itemTag("c", "tools/pickaxe"),
                                itemTag("c", "tools/pickaxes"),
                                itemTag("c", "pickaxes"),
                                itemTag("forge", "tools/pickaxes"),
                                itemTag("c", "tools/mining_tool"),
                                itemTag("c", "tools/mining_tools")),
                        paxelTags),
                class_3481.field_33715));
        specs.put(ToolType.AXE, new ToolCategorySpec(
                concat(List.of(class_3489.field_42612,
                                itemTag("c", "tools/axe"),
                                itemTag("c", "tools/axes"),
                                itemTag("c", "axes"),
                                itemTag("forge", "tools/axes")),
                        paxelTags),
                class_3481.field_33713));
        specs.put(ToolType.SHOVEL, new ToolCategorySpec(
                concat(List.of(class_3489.field_42615,
                                itemTag("c", "tools/shovel"),
                                itemTag("c", "tools/shovels"),
                                itemTag("c", "shovels"),
                                itemTag("forge", "tools/shovels")),
                        paxelTags),
                class_3481.field_33716));
        specs.put(ToolType.HOE, new ToolCategorySpec(List.of(
                class_3489.field_42613,
                itemTag("c", "tools/hoe"),
                itemTag("c", "tools/hoes"),
                itemTag("c", "hoes"),
                itemTag("forge", "tools/hoes"),
                itemTag("c", "tools/aiots"),
                itemTag("c", "tools/aiot")),
                class_3481.field_33714));
        // Shears have no mineable block tag, so canDig's extra-tool fallback never applies to
        // them.
        specs.put(ToolType.SHEAR, new ToolCategorySpec(List.of(
                itemTag("minecraft", "shears"),
                itemTag("c", "tools/shear"),
                itemTag("c", "tools/shears"),
                itemTag("c", "shears"),
                itemTag("forge", "tools/shears"),
                itemTag("forge", "shears")),
                null));
        return specs;
    }

    private static class_6862<class_1792> itemTag(String namespace, String path) {
        return class_6862.method_40092(class_7924.field_41197, RcId.fromNamespaceAndPath(namespace, path).id());
    }

    private static List<class_6862<class_1792>> concat(List<class_6862<class_1792>> a, List<class_6862<class_1792>> b) {
        ArrayList<class_6862<class_1792>> out = new ArrayList<>(a.size() + b.size());
        out.addAll(a);
        out.addAll(b);
        // Returns an unmodifiable list so the specs cannot be changed after they are built.
        return List.copyOf(out);
    }

    /**
     * All category buckets the stack qualifies for, via preconfigured item tags, vanilla built-in
     * classes, or the config extra-tool lists. Does not consult the player's inventory.
     */
    public static EnumSet<ToolType> classifyTool(class_1799 stack) {
        // A null or empty stack yields an empty set, never null.
        EnumSet<ToolType> types = EnumSet.noneOf(ToolType.class);
        if (stack == null || stack.method_7960()) {
            return types;
        }
        class_1792 item = stack.method_7909();
        for (ToolType type : ToolType.values()) {
            // Any one source is enough. Short-circuiting skips the config list and class checks
            // once a tag has matched.
            if (matchesTags(stack, CATEGORY_SPECS.get(type).tags())
                    || WandsConfig.matchesExtraTool(extraListFor(type), stack)
                    || matchesLoaderOrClass(stack, item, type)) {
                types.add(type);
            }
        }
        return types;
    }

    private static boolean matchesTags(class_1799 stack, List<class_6862<class_1792>> tags) {
        for (class_6862<class_1792> tag : tags) {
            if (stack.method_31573(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loader-specific capability hook and the vanilla Item class fallback.
     */
    private static boolean matchesLoaderOrClass(class_1799 stack, class_1792 item,
                                                ToolType type) {
        return switch (type) {
            // PICKAXE has no vanilla class fallback, so only tags, the config list or the hook can
            // match it.
            case PICKAXE -> matchesPickaxeAction(stack);
            case AXE -> item instanceof class_1743 || matchesAxeAction(stack);
            case SHOVEL -> item instanceof class_1821 || matchesShovelAction(stack);
            case HOE -> item instanceof class_1794 || matchesHoeAction(stack);
            case SHEAR -> item instanceof class_1820 || matchesShearAction(stack);
        };
    }

    // Loader tool-action hooks; in this build they never match.
    private static boolean matchesPickaxeAction(class_1799 stack) {
        return false;
    }

    private static boolean matchesAxeAction(class_1799 stack) {
        return false;
    }

    private static boolean matchesShovelAction(class_1799 stack) {
        return false;
    }

    private static boolean matchesHoeAction(class_1799 stack) {
        return false;
    }

    private static boolean matchesShearAction(class_1799 stack) {
        return false;
    }

    public static List<WandsConfig.ExtraTool> extraListFor(ToolType type) {
        return switch (type) {
            case PICKAXE -> WandsConfig.extra_pickaxes_list;
            case AXE -> WandsConfig.extra_axes_list;
            case SHOVEL -> WandsConfig.extra_shovels_list;
            case HOE -> WandsConfig.extra_hoes_list;
            case SHEAR -> WandsConfig.extra_shears_list;
        };
    }

    /**
     * Each category is gated by its own configured block list and tag list.
     */
    private static boolean isAllowedForType(ToolType type, class_2680 blockState) {
        return switch (type) {
            case PICKAXE -> WandsConfig.isBlockAllowed(blockState, WandsConfig.pickaxe_allowed, WandsConfig.pickaxe_allowed_tags);
            case AXE -> WandsConfig.isBlockAllowed(blockState, WandsConfig.axe_allowed, WandsConfig.axe_allowed_tags);
            case SHOVEL -> WandsConfig.isBlockAllowed(blockState, WandsConfig.shovel_allowed, WandsConfig.shovel_allowed_tags);
            case HOE -> WandsConfig.isBlockAllowed(blockState, WandsConfig.hoe_allowed, WandsConfig.hoe_allowed_tags);
            case SHEAR -> WandsConfig.isBlockAllowed(blockState, WandsConfig.shears_allowed, WandsConfig.shears_allowed_tags);
        };
    }

    public static boolean hasNativeToolRules(class_1799 stack) {
        // Only the presence of the component matters here; its contents are not inspected.
        return stack.method_58694(class_9334.field_50077) != null;
    }

    private static boolean isSword(class_1799 stack) {
        return stack.method_31573(TAG_SWORDS);
    }

    private static boolean isMiningTag(class_1799 stack) {
        return matchesTags(stack, GENERIC_MINING_TAGS);
    }

    /**
     * Whether {@code digger} can mine {@code blockState} under this wand's gates. {@code knownTypes}
     * is the pre-classified category set for hot loops (null falls back to {@link #classifyTool}).
     * Native tool component rules, when present, mark the stack as a generic digger unless it is a sword.
     *
     * @param checkSpeed enable speed/tool-capability checks
     * @param creative creative-mode short-circuit
     * @param isGlass blockstate is glass
     * @param isSnowLayer blockstate is a snow layer
     * @param canShear blockstate can be sheared by the wand's SHEARS type
     * @param player the mining player, or null when no player context exists
     * @param slot the digger's inventory slot, or -1 when unknown
     */
    public static boolean canDig(class_1799 digger, EnumSet<ToolType> knownTypes,
                                 class_2680 blockState,
                                 boolean checkSpeed, boolean creative,
                                 boolean isGlass, boolean isSnowLayer,
                                 boolean canShear, class_1657 player, int slot) {
        if (digger == null || digger.method_7960() || blockState == null) {
            return false;
        }
        // A precomputed set avoids reclassifying the same stack for every block. The set is only
        // read here, never modified.
        EnumSet<ToolType> types = knownTypes != null ? knownTypes : classifyTool(digger);
        boolean nativeRules = hasNativeToolRules(digger);
        boolean hasTypes = !types.isEmpty();
        boolean hasMiningTag = isMiningTag(digger);
        boolean energy = EnergyMining
                .hasEnergyCapability(digger, player, slot);
        // A stack with no categories, no native rules, no mining tag and no energy capability
        // cannot dig at all.
        if (!nativeRules && !hasTypes && !hasMiningTag && !energy) {
            return false; // no tool capability of any kind
        }
        // With speed checks off, or in creative, any stack that passed the capability check above
        // may dig (see the final return).
        if (checkSpeed && !creative) {
            boolean typeAllowed = false;
            for (ToolType t : types) {
                if (isAllowedForType(t, blockState)) {
                    typeAllowed = true;
                    break;
                }
            }
            // A digger with no categories is judged against the pickaxe allow-list. Swords with
            // native rules are excluded from this.
            boolean genericDigger = (nativeRules && !isSword(digger)) || hasMiningTag;
            if (!hasTypes && genericDigger) {
                typeAllowed = isAllowedForType(ToolType.PICKAXE, blockState);
            }
            boolean shearsCanTouch = types.contains(ToolType.SHEAR) && canShear;
            // Glass and snow skip the allow-lists but still need a category or generic-digger
            // status. An energy-only stack never passes here.
            boolean specialAllowed = (hasTypes || genericDigger)
                    && (isGlass || isSnowLayer || typeAllowed || shearsCanTouch);
            if (specialAllowed) {
                return true;
            }
            float digSpeed = digger.method_7924(blockState);
            boolean isCorrectTool = digger.method_7951(blockState);
            // A correct tool needs a speed of at least 1.0. Otherwise speed must be strictly above
            // 1.0, so a non-correct tool at exactly 1.0 fails, as it does whenever
            // blockState.method_29291() is true.
            if ((isCorrectTool && digSpeed >= 1.0F)
                    || ((hasTypes || hasMiningTag || energy) && digSpeed > 1.0F
                    && !blockState.method_29291())) {
                return true;
            }
            if (!nativeRules) {
                // Without native tool rules, a configured extra tool may still mine the blocks
                // in its category's mineable tag.
                for (ToolType t : ToolType.values()) {
                    class_6862<class_2248> mineableTag = CATEGORY_SPECS.get(t).mineableBlockTag();
                    // Categories with a null tag (SHEAR) are skipped.
                    if (mineableTag != null) {
                        if (WandsConfig.matchesExtraTool(extraListFor(t),
                                digger) && blockState.method_26164(mineableTag)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Config gate for breaking vanilla tools: true only for vanilla diggers whose material group is
     * allowed to break in the config.
     */
    public static boolean isVanillaToolAllowedToBreak(class_1792 item, WandsConfig config) {
        // Null inputs are never allowed to break.
        if (config == null || item == null)
            return false;
        // Each material group is checked against its own flag. Any enabled group whose four items
        // include the item returns true.
        if (config.allow_wooden_tools_to_break && (item == class_1802.field_8647 || item == class_1802.field_8406
                || item == class_1802.field_8876 || item == class_1802.field_8167))
            return true;
        if (config.allow_stone_tools_to_break && (item == class_1802.field_8387 || item == class_1802.field_8062
                || item == class_1802.field_8776 || item == class_1802.field_8431))
            return true;
        if (config.allow_copper_tools_to_break && (item == class_1802.field_61340 || item == class_1802.field_61341
                || item == class_1802.field_61339 || item == class_1802.field_61342))
            return true;
        if (config.allow_iron_tools_to_break && (item == class_1802.field_8403 || item == class_1802.field_8475
                || item == class_1802.field_8699 || item == class_1802.field_8609))
            return true;
        if (config.allow_diamond_tools_to_break && (item == class_1802.field_8377 || item == class_1802.field_8556
                || item == class_1802.field_8250 || item == class_1802.field_8527))
            return true;
        if (config.allow_netherite_tools_to_break && (item == class_1802.field_22024 || item == class_1802.field_22025
                || item == class_1802.field_22023 || item == class_1802.field_22026))
            return true;
        return false;
    }
}
