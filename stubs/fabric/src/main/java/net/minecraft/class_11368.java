// Stand-in for Minecraft's ReadView (what a block entity loads from); not the real class.
package net.minecraft;

public interface class_11368 {}
