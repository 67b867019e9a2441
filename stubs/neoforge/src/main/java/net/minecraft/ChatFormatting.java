// Stand-in for Minecraft's ChatFormatting; not the real enum.
package net.minecraft;

public enum ChatFormatting { BLACK, DARK_GRAY, GRAY, WHITE, RED, GREEN, YELLOW, AQUA, BLUE, GOLD, BOLD, ITALIC, UNDERLINE, RESET }
