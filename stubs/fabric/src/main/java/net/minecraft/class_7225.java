// Stand-in for Minecraft's RegistryWrapper; not the real class.
package net.minecraft;

public interface class_7225 {
    class_7874 REGISTRIES = new class_7874() {};

    interface class_7874 {}
}
