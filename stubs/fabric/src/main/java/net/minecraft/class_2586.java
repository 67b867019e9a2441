// Stand-in for Minecraft's BlockEntity; not the real class.
package net.minecraft;

public abstract class class_2586 {
    public abstract class_2487 method_38244(class_7225.class_7874 registries);
    public abstract void method_58690(class_11368 view);
    /**
     * Does nothing here; Minecraft's markDirty marks the chunk for saving.
     */
    public void method_5431() {}
}
