// Stand-in for Minecraft's Block (hardness, tool need, sound, block entity, tags; one state a block); not the real class.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    public static final int UPDATE_ALL = 3;
    public final Set<TagKey<Block>> tags = new HashSet<>();
    public final float destroyTime;
    public final boolean requiresCorrectTool;
    public final SoundType sound;
    private final BiFunction<BlockPos, BlockState, BlockEntity> entityFactory;
    private final BlockState state = new BlockState(this);

    public Block(float destroyTime, boolean requiresCorrectTool, SoundType sound, BiFunction<BlockPos, BlockState, BlockEntity> entityFactory) {
        this.destroyTime = destroyTime;
        this.requiresCorrectTool = requiresCorrectTool;
        this.sound = sound;
        this.entityFactory = entityFactory;
    }

    public BlockState defaultBlockState() { return state; }
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return entityFactory == null ? null : entityFactory.apply(pos, state); }
    public boolean hasBlockEntity() { return entityFactory != null; }

    @Override
    public Item asItem() {
        // Minecraft maps a block to its block item; here the item must share the block's registry
        // id, or AIR comes back.
        Item item = BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this));
        return item != null ? item : Items.AIR;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        // Unlike Minecraft, slashes in the path stay as they are instead of becoming dots.
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    public Component getName() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.BLOCK.getKey(this)); }
}
