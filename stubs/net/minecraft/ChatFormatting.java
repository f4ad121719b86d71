// Stand-in for Minecraft's ChatFormatting: the colours of chat text.
package net.minecraft;

public enum ChatFormatting {
    WHITE, GRAY, DARK_GRAY, RED, GOLD, YELLOW, GREEN, AQUA
}
