/*
 * Decides which tool categories an item stack belongs to and whether it may dig a given block
 * state. classifyTool tests each ToolType against the item tags in CATEGORY_SPECS, then the
 * configured extra-tool list, then the item class or NeoForge item abilities, so one stack can
 * land in several types. canDig feeds those types, the stack's TOOL component, the generic mining
 * tags and the energy capability into an entry gate, then config allowlists, then destroy-speed
 * and correct-tool checks, with mineable block tags as a last fallback.
 * isVanillaToolAllowedToBreak separately gates vanilla tier tools on per-tier config flags.
 */
package net.ralroto.wands.wand;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.ralroto.wands.compat.EnergyMining;
import net.ralroto.wands.compat.RcId;
import net.ralroto.wands.config.WandsConfig;

/**
 * Centralizes tool classification and dig decisions.
 */
public final class ToolHelper {

    public enum ToolType {
        PICKAXE, AXE, SHOVEL, HOE, SHEAR
    }

    /**
     * Used only to keep swords out of the generic-digger path in canDig.
     */
    private static final TagKey<Item> TAG_SWORDS = tagItem("minecraft", "swords");

    /**
     * Item tags that mark a stack as this category, plus the block tag used by canDig's final
     * fallback; null means no fallback.
     */
    private record ToolCategorySpec(List<TagKey<Item>> tags, TagKey<Block> mineableBlockTag) {
    }

    /**
     * Stacks carrying either tag count as generic diggers in canDig even without a classified
     * type.
     */
    private static final List<TagKey<Item>> GENERIC_MINING_TAGS = List.of(
            tagItem("c", "tools/mining_tool"),
            tagItem("c", "tools/mining_tools")
    );

    /**
     * Built once at class initialisation and holds an entry for every ToolType, so
     * CATEGORY_SPECS.get(type) is never null in the loops below.
     */
    private static final Map<ToolType, ToolCategorySpec> CATEGORY_SPECS = buildSpecs();

    private ToolHelper() {
    }

    private static Map<ToolType, ToolCategorySpec> buildSpecs() {
        // Common multi-tag representation: aiot/paxel-like tools may be present as combined tags.
        List<TagKey<Item>> paxelTags = List.of(
                tagItem("c", "tools/paxel"),
                tagItem("c", "tools/paxels"),
                tagItem("c", "paxels"),
                tagItem("forge", "tools/paxels"),
                tagItem("c", "tools/aiots"),
                tagItem("c", "tools/aiot")
        );

        // The PICKAXE list repeats the generic mining tags, so a stack with those tags is
        // classified as PICKAXE by classifyTool.
        EnumMap<ToolType, ToolCategorySpec> specs = new EnumMap<>(ToolType.class);
        specs.put(ToolType.PICKAXE, new ToolCategorySpec(concat(
                List.of(
                        ItemTags.PICKAXES,
                        tagItem("c", "tools/pickaxe"),
                        tagItem("c", "tools/pickaxes"),
                        tagItem("c", "pickaxes"),
                        tagItem("forge", "tools/pickaxes"),
                        tagItem("c", "tools/mining_tool"),
                        tagItem("c", "tools/mining_tools")
                ),
                paxelTags
        ), BlockTags.MINEABLE_WITH_PICKAXE));
        specs.put(ToolType.AXE, new ToolCategorySpec(concat(
                List.of(
                        ItemTags.AXES,
                        tagItem("c", "tools/axe"),
                        tagItem("c", "tools/axes"),
                        tagItem("c", "axes"),
                        tagItem("forge", "tools/axes")
                ),
                paxelTags
        ), BlockTags.MINEABLE_WITH_AXE));
        specs.put(ToolType.SHOVEL, new ToolCategorySpec(concat(
                List.of(
                        ItemTags.SHOVELS,
                        tagItem("c", "tools/shovel"),
                        tagItem("c", "tools/shovels"),
                        tagItem("c", "shovels"),
                        tagItem("forge", "tools/shovels")
                ),
                paxelTags
        ), BlockTags.MINEABLE_WITH_SHOVEL));
        // HOE takes only the aiot tags from the combined set, not the paxel ones.
        specs.put(ToolType.HOE, new ToolCategorySpec(List.of(
                ItemTags.HOES,
                tagItem("c", "tools/hoe"),
                tagItem("c", "tools/hoes"),
                tagItem("c", "hoes"),
                tagItem("forge", "tools/hoes"),
                tagItem("c", "tools/aiots"),
                tagItem("c", "tools/aiot")
        ), BlockTags.MINEABLE_WITH_HOE));
        // SHEAR has no mineable block tag, so canDig's final loop skips it.
        specs.put(ToolType.SHEAR, new ToolCategorySpec(List.of(
                tagItem("minecraft", "shears"),
                tagItem("c", "tools/shear"),
                tagItem("c", "tools/shears"),
                tagItem("c", "shears"),
                tagItem("forge", "tools/shears"),
                tagItem("forge", "shears")
        ), null));
        return specs;
    }

    /**
     * Builds an item-registry tag key from a namespace and path.
     */
    private static TagKey<Item> tagItem(String namespace, String path) {
        return TagKey.create(Registries.ITEM, RcId.fromNamespaceAndPath(namespace, path).id());
    }

    /**
     * Returns an unmodifiable list with a's tags first, then b's.
     */
    private static List<TagKey<Item>> concat(List<TagKey<Item>> a, List<TagKey<Item>> b) {
        ArrayList<TagKey<Item>> out = new ArrayList<>(a.size() + b.size());
        out.addAll(a);
        out.addAll(b);
        return List.copyOf(out);
    }

    /**
     * Returns the set of tool types that a stack maps to.
     * Handles paxels/multi-tools that map to more than one slot.
     */
    public static EnumSet<ToolType> classifyTool(ItemStack stack) {
        // A null or empty stack yields an empty set, never null.
        EnumSet<ToolType> types = EnumSet.noneOf(ToolType.class);
        if (stack == null || stack.isEmpty()) return types;

        Item item = stack.getItem();

        // Every type is tested independently, so a stack tagged c:tools/paxel gets PICKAXE, AXE
        // and SHOVEL in one call.
        for (ToolType type : ToolType.values()) {
            if (matchesTags(stack, CATEGORY_SPECS.get(type).tags()) || WandsConfig.matchesExtraTool(extraListFor(type), stack) ||
                    matchesLoaderOrClass(stack, item, type)) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * Returns true on the first tag the stack has; an empty list gives false.
     */
    private static boolean matchesTags(ItemStack stack, List<TagKey<Item>> tags) {
        for (TagKey<Item> tag : tags) {
            if (stack.is(tag)) return true;
        }
        return false;
    }

    private static boolean matchesLoaderOrClass(ItemStack stack, Item item, ToolType type) {
        return switch (type) {
            // PICKAXE has no item-class check and relies only on the PICKAXE_DIG ability.
            case PICKAXE -> matchesPickaxeAction(stack);
            case AXE -> item instanceof AxeItem || matchesAxeAction(stack);
            case SHOVEL -> item instanceof ShovelItem || matchesShovelAction(stack);
            case HOE -> item instanceof HoeItem || matchesHoeAction(stack);
            case SHEAR -> item instanceof ShearsItem || matchesShearAction(stack);
        };
    }

    private static boolean matchesPickaxeAction(ItemStack stack) {
        return stack.canPerformAction(ItemAbilities.PICKAXE_DIG);
    }

    /**
     * Any one of the axe abilities, including strip, scrape or wax removal, is enough for AXE.
     */
    private static boolean matchesAxeAction(ItemStack stack) {
        return stack.canPerformAction(ItemAbilities.AXE_DIG) ||
                stack.canPerformAction(ItemAbilities.AXE_STRIP) ||
                stack.canPerformAction(ItemAbilities.AXE_SCRAPE) ||
                stack.canPerformAction(ItemAbilities.AXE_WAX_OFF);
    }

    private static boolean matchesShovelAction(ItemStack stack) {
        return stack.canPerformAction(ItemAbilities.SHOVEL_DIG) ||
                stack.canPerformAction(ItemAbilities.SHOVEL_FLATTEN);
    }

    private static boolean matchesHoeAction(ItemStack stack) {
        return stack.canPerformAction(ItemAbilities.HOE_DIG) ||
                stack.canPerformAction(ItemAbilities.HOE_TILL);
    }

    private static boolean matchesShearAction(ItemStack stack) {
        return stack.canPerformAction(ItemAbilities.SHEARS_DIG) ||
                stack.canPerformAction(ItemAbilities.SHEARS_HARVEST) ||
                stack.canPerformAction(ItemAbilities.SHEARS_CARVE);
    }

    /**
     * Returns the configured list of extra tools for a given type.
     */
    public static List<WandsConfig.ExtraTool> extraListFor(ToolType type) {
        // Maps each type to its static config list; the switch covers every enum value.
        return switch (type) {
            case PICKAXE -> WandsConfig.extra_pickaxes_list;
            case AXE -> WandsConfig.extra_axes_list;
            case SHOVEL -> WandsConfig.extra_shovels_list;
            case HOE -> WandsConfig.extra_hoes_list;
            case SHEAR -> WandsConfig.extra_shears_list;
        };
    }

    /**
     * Checks if a tool type is allowed to break a given blockstate per config rules.
     */
    private static boolean isAllowedForType(ToolType type, BlockState state) {
        // Each type consults its own block list and block-tag list in the config.
        return switch (type) {
            case PICKAXE -> WandsConfig.isBlockAllowed(state, WandsConfig.pickaxe_allowed, WandsConfig.pickaxe_allowed_tags);
            case AXE -> WandsConfig.isBlockAllowed(state, WandsConfig.axe_allowed, WandsConfig.axe_allowed_tags);
            case SHOVEL -> WandsConfig.isBlockAllowed(state, WandsConfig.shovel_allowed, WandsConfig.shovel_allowed_tags);
            case HOE -> WandsConfig.isBlockAllowed(state, WandsConfig.hoe_allowed, WandsConfig.hoe_allowed_tags);
            case SHEAR -> WandsConfig.isBlockAllowed(state, WandsConfig.shears_allowed, WandsConfig.shears_allowed_tags);
        };
    }

    /**
     * A stack counts as having native rules whenever it carries the TOOL data component, whatever
     * that component contains.
     */
    public static boolean hasNativeToolRules(ItemStack stack) {
        return stack.get(DataComponents.TOOL) != null;
    }

    private static boolean isSword(ItemStack stack) {
        return stack.is(TAG_SWORDS);
    }

    private static boolean isMiningTag(ItemStack stack) {
        return matchesTags(stack, GENERIC_MINING_TAGS);
    }

    /**
     * Shared dig decision logic.
     *
     * @param digger         the held tool/wand stack
     * @param knownTypes     optional precomputed set of tool types, or {@code null} to classify
     * @param state          the block state being checked
     * @param checkSpeed     whether to run the speed/mining-level check at all
     * @param creative       creative player bypass
     * @param isGlass        whether the target is glass
     * @param isSnowLayer    whether the target is a snow layer
     * @param canShearState  whether shears are allowed to break this state
     * @param player         player for loader capability checks
     * @param slotIndex      slot index for loader capability checks
     */
    public static boolean canDig(ItemStack digger, EnumSet<ToolType> knownTypes, BlockState state,
                                 boolean checkSpeed, boolean creative, boolean isGlass, boolean isSnowLayer,
                                 boolean canShearState, Player player, int slotIndex) {
        // Missing stack or state means no dig. When knownTypes is supplied it is used as given and
        // not reclassified.
        if (digger == null || digger.isEmpty() || state == null) return false;
        EnumSet<ToolType> types = knownTypes != null ? knownTypes : classifyTool(digger);

        boolean hasNativeRules = hasNativeToolRules(digger);
        boolean hasTypes = !types.isEmpty();
        boolean hasMiningTag = isMiningTag(digger);
        boolean isEnergy = EnergyMining.hasEnergyCapability(digger, player, slotIndex);

        // Entry gate: the stack must be at least one of typed, TOOL-component, mining-tagged or
        // energy-capable; otherwise nothing further is checked.
        if (!hasNativeRules && !hasTypes && !hasMiningTag && !isEnergy) return false;

        // Creative mode or a disabled speed check lets any digger that passed the gate through for
        // every block.
        if (!checkSpeed || creative) return true;

        // The block is allowed if any one of the stack's types permits it in config.
        boolean isAllowed = false;
        for (ToolType type : types) {
            if (isAllowedForType(type, state)) {
                isAllowed = true;
                break;
            }
        }

        // A TOOL component counts as generic only for non-swords; a mining tag counts regardless.
        boolean genericDigger = (hasNativeRules && !isSword(digger)) || hasMiningTag;
        // Untyped generic diggers fall back to the pickaxe allowlist. With classifyTool a mining
        // tag already yields PICKAXE, so mining-tagged stacks reach this only through a supplied
        // knownTypes.
        if (!hasTypes && genericDigger) {
            isAllowed = isAllowedForType(ToolType.PICKAXE, state);
        }

        boolean canShear = types.contains(ToolType.SHEAR) && canShearState;
        // Glass, snow layers, allowlisted blocks and shearable states pass outright, but only for
        // typed or generic diggers; a stack admitted solely by energy capability skips this.
        boolean specialBlock = (hasTypes || genericDigger) && (isGlass || isSnowLayer || isAllowed || canShear);
        if (specialBlock) return true;

        float destroySpeed = digger.getDestroySpeed(state);
        boolean correctTool = digger.isCorrectToolForDrops(state);
        // Two ways through: the correct tool at speed 1 or more, or a typed, mining-tagged or
        // energy digger strictly faster than 1 on a block that needs no correct tool. For example,
        // speed 1.5 without correct-tool status passes the second branch, while exactly 1.0 does
        // not.
        if ((correctTool && destroySpeed >= 1f) ||
                ((hasTypes || hasMiningTag || isEnergy) && destroySpeed > 1f && !state.requiresCorrectToolForDrops())) {
            return true;
        }

        // The mineable-tag fallback runs only for stacks without a TOOL component.
        if (!hasNativeRules) {
            for (ToolType type : ToolType.values()) {
                TagKey<Block> mineableTag = CATEGORY_SPECS.get(type).mineableBlockTag();
                // A configured extra tool of a type may dig any block in that type's mineable tag,
                // such as an extra axe on a block in the axe-mineable tag.
                if (mineableTag != null && WandsConfig.matchesExtraTool(extraListFor(type), digger) && state.is(mineableTag)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks whether a vanilla tool item is allowed to break blocks per config.
     */
    public static boolean isVanillaToolAllowedToBreak(Item item, WandsConfig config) {
        // Null config or item is treated as not allowed.
        if (config == null || item == null) return false;
        // Each tier is checked against its own flag; a stack's item matches at most one tier, and
        // items outside these four tool kinds, such as shears or swords, always return false.
        if (config.allow_wooden_tools_to_break
                && (item == Items.WOODEN_PICKAXE || item == Items.WOODEN_AXE || item == Items.WOODEN_SHOVEL || item == Items.WOODEN_HOE))
            return true;
        if (config.allow_stone_tools_to_break
                && (item == Items.STONE_PICKAXE || item == Items.STONE_AXE || item == Items.STONE_SHOVEL || item == Items.STONE_HOE))
            return true;
        if (config.allow_iron_tools_to_break
                && (item == Items.IRON_PICKAXE || item == Items.IRON_AXE || item == Items.IRON_SHOVEL || item == Items.IRON_HOE))
            return true;
        if (config.allow_diamond_tools_to_break
                && (item == Items.DIAMOND_PICKAXE || item == Items.DIAMOND_AXE || item == Items.DIAMOND_SHOVEL || item == Items.DIAMOND_HOE))
            return true;
        return config.allow_netherite_tools_to_break
                && (item == Items.NETHERITE_PICKAXE || item == Items.NETHERITE_AXE || item == Items.NETHERITE_SHOVEL || item == Items.NETHERITE_HOE);
    }
}
