// Stand-in for Minecraft's WorldAccess; not the real class.
package net.minecraft;

public interface class_1936 {}
