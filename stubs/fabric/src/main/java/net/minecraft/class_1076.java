// Stand-in for Minecraft's LanguageManager; not the real class.
package net.minecraft;

public class class_1076 {
    /**
     * Always en_us here; Minecraft returns the selected language's code.
     */
    public String method_4669() { return "en_us"; }
}
