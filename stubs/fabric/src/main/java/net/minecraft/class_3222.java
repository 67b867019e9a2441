// Stand-in for Minecraft's ServerPlayerEntity; not the real class.
package net.minecraft;

public class class_3222 extends class_1657 {
    private int syncId;

    public class_3222(class_3218 world, class_1661 inventory) { super(world, inventory); }

    /** Opens the menu here and, as the client would on the open packet, its registered screen over the same menu. */
    public void method_17355(class_747 factory) {
        // The sync id only grows here; Minecraft wraps it from 100 back to 1 and closes any open
        // menu first.
        field_7512 = factory.base().createMenu(++syncId, method_31548(), this);
        class_310 mc = class_310.method_1551();
        mc.field_1724.field_7512 = field_7512;
        mc.method_1507(class_3929.create(field_7512, mc.field_1724.method_31548(), factory.name()));
    }
}
