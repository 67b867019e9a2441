// Stand-in for NeoForge's PacketDistributor: hands a payload to the server's handler at once; not the real class.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) { deliver(PayloadRegistrar.TO_SERVER, payload, Main.serverPlayer()); }

    @SuppressWarnings("unchecked")
    private static void deliver(Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> handlers, CustomPacketPayload payload, Player receiver) {
        IPayloadHandler<CustomPacketPayload> handler = (IPayloadHandler<CustomPacketPayload>) handlers.get(payload.type());
        if (handler == null) throw new IllegalStateException("No handler for payload " + payload.type().id());
        // Runs the handler at once on this thread; NeoForge sends the payload over the connection.
        handler.handle(payload, () -> receiver);
    }
}
