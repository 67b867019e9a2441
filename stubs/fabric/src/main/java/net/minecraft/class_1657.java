// Stand-in for Minecraft's PlayerEntity; the host's one player has a server and a client view sharing one inventory; not the real class.
package net.minecraft;

public abstract class class_1657 {
    private final class_1661 inventory;
    public class_1937 world;
    public boolean sneaking, creative;
    public class_1703 field_7512;

    protected class_1657(class_1937 world, class_1661 inventory) {
        this.world = world;
        this.inventory = inventory;
    }
    public class_1661 method_31548() { return inventory; }
    public class_1799 method_6047() { return inventory.method_7391(); }
    public boolean method_7337() { return creative; }
    public boolean method_5715() { return sneaking; }
    /**
     * Always 0, 64, 0 here, unlike Minecraft, where it is the block the player stands in.
     */
    public class_2338 method_24515() { return new class_2338(0, 64, 0); }
    public class_1937 method_73183() { return world; }
    public void method_7353(class_2561 message, boolean overlay) { class_310.method_1551().print((overlay ? "[action bar] " : "[chat] ") + message.getString()); }
}
