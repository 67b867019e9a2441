// Stand-in for NeoForge's IPayloadContext; not the real interface.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /**
     * Runs the work at once here; NeoForge queues it for the main thread.
     */
    default void enqueueWork(Runnable work) { work.run(); }
}
