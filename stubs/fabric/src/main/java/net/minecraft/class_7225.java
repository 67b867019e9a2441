package net.minecraft;

// Stand-in for Minecraft's RegistryWrapper; not the real class.
public interface class_7225 {
    class_7874 REGISTRIES = new class_7874() {};

    interface class_7874 {}
}
