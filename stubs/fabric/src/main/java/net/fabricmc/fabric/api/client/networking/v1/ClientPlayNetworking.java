// Stand-in for Fabric API's ClientPlayNetworking; not the real thing: the server's handler runs at once.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    public static void send(class_8710 payload) { ServerPlayNetworking.receive(payload); }
}
