// Stand-in for Minecraft's LanguageManager (English only); not the real class.
package net.minecraft.client.resources.language;

public class LanguageManager {
    /**
     * This is always en_us here, unlike the game.
     */
    public String getSelected() { return "en_us"; }
}
