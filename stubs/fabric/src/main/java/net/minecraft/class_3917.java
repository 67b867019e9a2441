// Stand-in for Minecraft's ScreenHandlerType; not the real class.
package net.minecraft;

public class class_3917<T extends class_1703> {
    /**
     * Ignores both arguments, unlike Minecraft's type, which keeps the factory.
     */
    public class_3917(class_3918<T> factory, class_7699 features) {}

    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 inventory);
    }
}
