// Stand-in for Minecraft's ClientLevel: the client's view of a server level's world; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level server) { super(server.dimension(), true, server); }
}
