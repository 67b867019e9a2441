// Stand-in for Fabric API's ServerPlayNetworking; not the real thing: a payload is handed over at once.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    /** The player whose client sends; the host sets it. */
    public static class_3222 connected;

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type, handler);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        ((PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479())).receive(payload, new Context(connected));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Holds only the player; Fabric API's Context also gives the server and a response sender.
     */
    public record Context(class_3222 player) {}
}
