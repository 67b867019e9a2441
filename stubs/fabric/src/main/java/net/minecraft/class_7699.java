// Stand-in for Minecraft's FeatureSet; not the real class.
package net.minecraft;

public final class class_7699 {}
