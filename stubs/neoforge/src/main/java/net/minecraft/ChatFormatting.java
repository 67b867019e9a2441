// Stand-in for Minecraft's ChatFormatting; not the real enum.
package net.minecraft;

/**
 * Just BOLD and ITALIC; Minecraft's enum also holds the colours and other codes.
 */
public enum ChatFormatting { BOLD, ITALIC }
