// Stand-in for Minecraft's Gui: its tick count, and the action bar and chat, which the host prints; not the real class.
package net.minecraft.client.gui;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

/**
 * tick only counts here; Minecraft's also advances its HUD timers.
 */
public class Gui {
    private int ticks;

    public int getGuiTicks() { return ticks; }
    public void tick() { ticks++; }

    public void show(Component message, boolean actionBar) {
        Main.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
