package net.minecraft;

// Stand-in for Minecraft's ItemConvertible; not the real class.
public interface class_1935 {
    class_1792 method_8389();
}
