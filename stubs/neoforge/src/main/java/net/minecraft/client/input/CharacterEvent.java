// Stand-in for Minecraft's CharacterEvent (1.21.9+); not the real record.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint) {
}
