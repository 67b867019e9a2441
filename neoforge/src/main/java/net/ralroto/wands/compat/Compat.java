/*
 * Wraps the game's calls for text, chat, drawing, registry lookups, key polling and item custom
 * data, and holds no state. Most methods forward directly. The id helpers convert between text and
 * registry entries, and the key helpers poll the live window rather than reacting to events.
 */
package net.ralroto.wands.compat;

import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;

/**
 * The game API calls the mod shares, in one place for this loader and game version.
 */
public final class Compat {
    public static MutableComponent translatable(String key, Object... args) {
        return Component.translatable(key, args);
    }

    public static MutableComponent literal(String text) {
        return Component.literal(text);
    }

    public static void displayClientMessage(Player player, Component msg, boolean actionBar) {
        player.displayClientMessage(msg, actionBar);
    }

    /**
     * Forwards to GuiGraphics.blit with the wrapped ResourceLocation. u and v pick the source
     * corner, and texW and texH give the size of the whole texture.
     */
    public static void blit(GuiGraphics g, RcId tex, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        g.blit(tex.id(), x, y, u, v, w, h, texW, texH);
    }

    public static void renderComponentTooltip(GuiGraphics g, Font font, List<Component> lines, int x, int y) {
        g.renderComponentTooltip(font, lines, x, y);
    }

    /**
     * Returns the registry key as "namespace:path" text. BlueprintItem and WandsConfig compare
     * blocks by this text.
     */
    public static String getBlockId(Block block) {
        return BuiltInRegistries.BLOCK.getKey(block).toString();
    }

    public static String getItemId(Item item) {
        return BuiltInRegistries.ITEM.getKey(item).toString();
    }

    /** Null when the text is no id; unknown ids give air. */
    public static Item getItemById(String id) {
        // tryParse returns null instead of throwing when the text is not a valid id.
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null) return null;
        Item item = BuiltInRegistries.ITEM.get(rl);
        return item != null ? item : Items.AIR;
    }

    /** Null for an unknown block. */
    public static Block getBlockById(String id) {
        ResourceLocation rl = ResourceLocation.tryParse(id);
        return rl == null ? null : BuiltInRegistries.BLOCK.get(rl);
    }

    /** Button numbers of this version's click event are GLFW's. */
    public static int mouseButton(int button) {
        return button;
    }

    public static long getWindow() {
        // Returns the native GLFW window handle that isKeyDown polls.
        return Minecraft.getInstance().getWindow().getWindow();
    }

    public static boolean isKeyDown(long window, int key) {
        return InputConstants.isKeyDown(window, key);
    }

    /**
     * Polls two key codes directly on the window and returns true if either is down.
     */
    public static boolean hasShiftDown() {
        return isKeyDown(getWindow(), 340) || isKeyDown(getWindow(), 344);
    }

    /**
     * Works like hasShiftDown, with the two control key codes.
     */
    public static boolean hasControlDown() {
        return isKeyDown(getWindow(), 341) || isKeyDown(getWindow(), 345);
    }

    /** The bound key's GLFW code; -1 when unbound. */
    public static int getKeyCode(KeyMapping mapping) {
        return mapping.getKey().getValue();
    }

    /** A copy of the stack's custom data (empty when it has none). */
    public static CompoundTag getCustomData(ItemStack stack) {
        // copyTag returns a separate tag, so edits to it change the stack only once setCustomData
        // writes it back.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static void setCustomData(ItemStack stack, CompoundTag tag) {
        // Replaces the whole custom data with the given tag, so callers read, edit and write back
        // the full tag.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }
}
