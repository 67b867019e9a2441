// Stand-in for Minecraft's SoundSource; not the real enum.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS }
