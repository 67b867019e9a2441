package net.minecraft;

// Stand-in for Minecraft's LanguageManager; not the real class.
public class class_1076 {
    public String method_4669() { return "en_us"; }
}
