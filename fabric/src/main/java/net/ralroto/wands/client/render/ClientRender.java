package net.ralroto.wands.client.render;

import net.ralroto.wands.wand.Wand;

/**
 * Client-side wand state.
 */
public class ClientRender {
    /** The client player's wand (copy buffer, active blueprint); made for each client player. */
    public static Wand wand;
}
