// Stand-in for Minecraft's NarratableEntry (a marker here); not the real interface.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
