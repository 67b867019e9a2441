// Stand-in for Minecraft's AxeItem; not the real class.
package net.minecraft;

public class class_1743 extends class_1792 {
    public class_1743(class_1793 settings) { super(settings); }
}
