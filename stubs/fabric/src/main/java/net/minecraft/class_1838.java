// Stand-in for Minecraft's ItemUsageContext; not the real class.
package net.minecraft;

public record class_1838(class_1937 method_8045, class_1657 method_8036, class_2338 method_8037, class_2350 method_8038) {
    /**
     * Always the main-hand stack here; Minecraft reads the stack in the context's hand.
     */
    public class_1799 method_8041() { return method_8036.method_6047(); }
}
