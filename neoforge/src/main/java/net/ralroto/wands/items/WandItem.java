/*
 * Item class for the wand. A block click is first offered to RefinedStorage.bind and otherwise
 * handed to a Wand: ClientRender.wand on the client, the player's Wand.of on the server. The
 * tooltip shows the mode stored on the stack by WandProps, followed by any storage binding lines
 * from RefinedStorage.
 */
package net.ralroto.wands.items;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.ralroto.wands.client.render.ClientRender;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.compat.RefinedStorage;
import net.ralroto.wands.wand.Wand;
import net.ralroto.wands.wand.WandProps;

/**
 * The wand: using it on a block runs its mode there, on the client's and the server's wand. A
 * click that binds it to a storage network does only that.
 */
public class WandItem extends Item {
    public WandItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server, so the hand swings
        // only client-side.
        if (RefinedStorage.bind(context)) return InteractionResult.sidedSuccess(level.isClientSide());
        Player player = context.getPlayer();
        // Without a player there is no Wand to look up, so the click falls through to other
        // handling.
        if (player == null) return InteractionResult.PASS;
        Wand wand = level.isClientSide() ? ClientRender.wand : Wand.of(player);
        // If the client has no wand set, the click passes instead of running a mode.
        if (wand == null) return InteractionResult.PASS;
        wand.use(level, player, context.getItemInHand(), context.getClickedPos(), context.getClickedFace());
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Locale.ROOT keeps the key independent of the system locale: DESTROY becomes
        // wands.mode.destroy.
        tooltip.add(Compat.translatable("wands.tooltip.mode",
                Compat.translatable("wands.mode." + WandProps.getMode(stack).name().toLowerCase(Locale.ROOT))));
        RefinedStorage.addTooltip(stack, tooltip::add);
    }
}
