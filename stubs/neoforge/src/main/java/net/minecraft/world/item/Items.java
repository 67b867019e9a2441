// Stand-in for Minecraft's Items: the vanilla items the jobs use, and a block item for every registered block; not the real class.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.ItemAbilities;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties())), IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item SHEARS = register("shears", new ShearsItem(new Item.Properties().durability(238)));
    public static final Item WOODEN_PICKAXE = pickaxe("wooden", 2, 59), WOODEN_AXE = axe("wooden", 2, 59),
            WOODEN_SHOVEL = shovel("wooden", 2, 59), WOODEN_HOE = hoe("wooden", 2, 59);
    public static final Item STONE_PICKAXE = pickaxe("stone", 4, 131), STONE_AXE = axe("stone", 4, 131),
            STONE_SHOVEL = shovel("stone", 4, 131), STONE_HOE = hoe("stone", 4, 131);
    public static final Item IRON_PICKAXE = pickaxe("iron", 6, 250), IRON_AXE = axe("iron", 6, 250),
            IRON_SHOVEL = shovel("iron", 6, 250), IRON_HOE = hoe("iron", 6, 250);
    public static final Item DIAMOND_PICKAXE = pickaxe("diamond", 8, 1561), DIAMOND_AXE = axe("diamond", 8, 1561),
            DIAMOND_SHOVEL = shovel("diamond", 8, 1561), DIAMOND_HOE = hoe("diamond", 8, 1561);
    public static final Item NETHERITE_PICKAXE = pickaxe("netherite", 9, 2031), NETHERITE_AXE = axe("netherite", 9, 2031),
            NETHERITE_SHOVEL = shovel("netherite", 9, 2031), NETHERITE_HOE = hoe("netherite", 9, 2031);

    static {
        // Each block without an item gets a plain BlockItem here; Minecraft registers every block
        // item one by one, some of special kinds such as the torch's.
        Blocks.AIR.getClass();
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet())
            if (BuiltInRegistries.ITEM.get(id) == null)
                Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(BuiltInRegistries.BLOCK.get(id), new Item.Properties()));
    }

    private static Item pickaxe(String tier, float speed, int uses) {
        // Pickaxes are plain DiggerItems here, not PickaxeItem as in Minecraft.
        return register(tier + "_pickaxe", new DiggerItem(BlockTags.MINEABLE_WITH_PICKAXE, speed, uses, ItemAbilities.DEFAULT_PICKAXE_ACTIONS), ItemTags.PICKAXES);
    }

    private static Item axe(String tier, float speed, int uses) {
        return register(tier + "_axe", new AxeItem(speed, uses, ItemAbilities.DEFAULT_AXE_ACTIONS), ItemTags.AXES);
    }

    private static Item shovel(String tier, float speed, int uses) {
        return register(tier + "_shovel", new ShovelItem(speed, uses, ItemAbilities.DEFAULT_SHOVEL_ACTIONS), ItemTags.SHOVELS);
    }

    private static Item hoe(String tier, float speed, int uses) {
        return register(tier + "_hoe", new HoeItem(speed, uses, ItemAbilities.DEFAULT_HOE_ACTIONS), ItemTags.HOES);
    }

    @SafeVarargs
    private static Item register(String name, Item item, TagKey<Item>... tags) {
        item.tags.addAll(Set.of(tags));
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
