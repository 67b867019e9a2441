// Stand-in for Minecraft's KeyEvent (1.21.9+); not the real record.
package net.minecraft.client.input;

/**
 * Minecraft's KeyEvent also carries a scancode.
 */
public record KeyEvent(int key, int modifiers) {
}
