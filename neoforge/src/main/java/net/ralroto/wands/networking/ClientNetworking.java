/*
 * Registers three client-to-server payloads and their server handlers, along with the Send methods
 * the client calls. Each handler uses enqueueWork, so its body runs on the server's main thread
 * rather than the network thread. The handlers act only on the sending player: their main-hand
 * stack for the mode, and their server Wand for undo, redo and blueprint choices.
 */
package net.ralroto.wands.networking;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.ralroto.wands.items.BlueprintItem;
import net.ralroto.wands.utils.WandUtils;
import net.ralroto.wands.wand.Wand;
import net.ralroto.wands.wand.WandProps;

/**
 * What the client tells the server, and the server's handlers.
 */
public class ClientNetworking {
    /** The wand's mode, for the wand in the main hand. */
    public record WandPayload(WandProps.Mode mode) implements CustomPacketPayload {
        static final Type<WandPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("wands", "wand"));

        public Type<WandPayload> type() { return TYPE; }
    }

    /**
     * redo is true to step forward and false to undo; each packet replays exactly one step through
     * Wand.replay.
     */
    public record UndoPayload(boolean redo) implements CustomPacketPayload {
        static final Type<UndoPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("wands", "undo"));

        public Type<UndoPayload> type() { return TYPE; }
    }

    /** Action 0 saves the copy buffer into the blueprint in the main hand; action 3 makes blueprint a (or "" for the copy buffer) the active one. */
    public record BlueprintActionPayload(int action, String a, String b) implements CustomPacketPayload {
        static final Type<BlueprintActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("wands", "blueprint_action"));

        public Type<BlueprintActionPayload> type() { return TYPE; }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same protocol version string for these payloads to be
        // accepted.
        event.registrar("1")
                .playToServer(WandPayload.TYPE, ClientNetworking::onWand)
                .playToServer(UndoPayload.TYPE, (p, ctx) -> ctx.enqueueWork(() -> Wand.of(ctx.player()).replay(ctx.player().level(), ctx.player(), p.redo())))
                .playToServer(BlueprintActionPayload.TYPE, (p, ctx) -> ctx.enqueueWork(() -> {
                    // The held blueprint is checked again on the server, so action 0 without one
                    // in hand does nothing. Fields a and b are unused for action 0, and any action
                    // other than 0 and 3 is ignored.
                    if (p.action() == 0 && ctx.player().getMainHandItem().getItem() instanceof BlueprintItem)
                        BlueprintItem.saveCopyBuffer(ctx.player().getMainHandItem(), Wand.of(ctx.player()));
                    // The id is stored even if no blueprint carries it; paste then finds no match
                    // and uses the copy buffer.
                    if (p.action() == 3) Wand.of(ctx.player()).setActiveBlueprintId(p.a());
                }));
    }

    private static void onWand(WandPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            ItemStack held = player.getMainHandItem();
            // The mode is applied only if the server also sees a wand in the main hand; otherwise
            // the packet is dropped without reply.
            if (WandUtils.is_wand(held)) WandProps.switchMode(held, payload.mode());
        });
    }

    public static void SendWand(ItemStack wand) {
        // Sends whatever mode the given stack holds; the server writes it onto its own copy of the
        // main-hand stack.
        PacketDistributor.sendToServer(new WandPayload(WandProps.getMode(wand)));
    }

    public static void SendUndo(boolean redo) {
        PacketDistributor.sendToServer(new UndoPayload(redo));
    }

    public static void SendBlueprintAction(int action, String a, String b) {
        PacketDistributor.sendToServer(new BlueprintActionPayload(action, a, b));
    }
}
