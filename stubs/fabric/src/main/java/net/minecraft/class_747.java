// Stand-in for Minecraft's SimpleNamedScreenHandlerFactory; not the real class.
package net.minecraft;

public record class_747(class_1270 base, class_2561 name) {}
