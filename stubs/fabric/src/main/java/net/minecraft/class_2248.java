// Stand-in for Minecraft's Block; not the real class.
package net.minecraft;

/**
 * Has a single state and registers itself on construction, unlike Minecraft's Block.
 */
public class class_2248 implements class_1935 {
    public static final int field_31036 = 3;
    final class_2960 id;
    final boolean toolRequired;
    private final class_2680 state = new class_2680(this);
    class_1792 item;

    class_2248(String path, boolean toolRequired) {
        this.id = class_2960.method_60656(path);
        this.toolRequired = toolRequired;
        class_2378.method_10230(class_7923.field_41175, id, this);
    }
    public class_2680 method_9564() { return state; }
    public static class_2248 method_9503(class_1792 item) { return item instanceof class_1747 b ? b.method_7711() : class_2246.field_10124; }
    @Override public class_1792 method_8389() { return item != null ? item : class_1802.field_8162; }
    public String method_63499() { return "block." + id.ns() + "." + id.path(); }
}
