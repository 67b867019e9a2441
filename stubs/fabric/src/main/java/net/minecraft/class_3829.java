// Stand-in for Minecraft's Clearable; not the real class.
package net.minecraft;

public interface class_3829 {
    void method_5448();

    static void method_16825(Object o) { if (o instanceof class_3829 c) c.method_5448(); }
}
