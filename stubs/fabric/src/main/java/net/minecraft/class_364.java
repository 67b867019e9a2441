// Stand-in for Minecraft's Element; not the real class.
package net.minecraft;

/**
 * Has fewer default methods than Minecraft's Element.
 */
public interface class_364 {
    default boolean method_25402(class_11909 click, boolean doubled) { return false; }
    default boolean method_25404(class_11908 key) { return false; }
    default boolean method_25400(class_11905 input) { return false; }
    default void method_25365(boolean focused) {}
}
