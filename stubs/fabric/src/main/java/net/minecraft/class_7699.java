package net.minecraft;

// Stand-in for Minecraft's FeatureSet; not the real class.
public final class class_7699 {}
