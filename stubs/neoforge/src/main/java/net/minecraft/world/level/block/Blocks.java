// Stand-in for Minecraft's Blocks: the vanilla blocks the jobs use; not the real class.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

public final class Blocks {
    public static final Block AIR = register("air", new Block(0, false, SoundType.STONE, null));
    public static final Block STONE = register("stone", new Block(1.5f, true, SoundType.STONE, null), BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block DIRT = register("dirt", new Block(0.5f, false, SoundType.GRAVEL, null), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block OAK_PLANKS = register("oak_planks", new Block(2, false, SoundType.WOOD, null), BlockTags.MINEABLE_WITH_AXE);
    public static final Block GLASS = register("glass", new Block(0.3f, false, SoundType.GLASS, null));
    public static final Block TORCH = register("torch", new Block(0, false, SoundType.WOOD, null));
    public static final Block CHEST = register("chest", new Block(2.5f, false, SoundType.WOOD, ChestBlockEntity::new), BlockTags.MINEABLE_WITH_AXE);

    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        // Tag membership is fixed here in code, where Minecraft loads it from data pack tag files.
        block.tags.addAll(Set.of(tags));
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
