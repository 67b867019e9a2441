/*
 * Puts every Refined Storage hook behind one flag set by initialize, so RefinedWireless is called
 * only when the flag is on. When it is off, bind returns false, no tooltip lines are added, and
 * open gives MaterialSource.UNAVAILABLE.
 */
package net.ralroto.wands.compat;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

/** Refined storage hooks. */
public final class RefinedStorage {
    /**
     * This stays false until initialize is called.
     */
    private static boolean enabled;

    private RefinedStorage() {
    }

    public static void initialize(boolean enabled) {
        RefinedStorage.enabled = enabled;
    }

    public static boolean bind(UseOnContext context) {
        return enabled && RefinedWireless.bind(context);
    }

    public static void addTooltip(ItemStack tool, Consumer<Component> lines) {
        if (isBound(tool))
            RefinedWireless.addTooltip(tool, lines);
    }

    static boolean isBound(ItemStack tool) {
        return enabled && RefinedWireless.isBound(tool);
    }

    /**
     * A tool not bound to any network also gets UNAVAILABLE, without the network being resolved.
     */
    static MaterialSource open(ServerPlayer player, ItemStack tool) {
        return isBound(tool) ? RefinedWireless.open(player, tool) : MaterialSource.UNAVAILABLE;
    }
}
