// Stand-in for Minecraft's BlockState (one state per block here); not the real class.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) { this.block = block; }
    public class_2248 method_26204() { return block; }
    public boolean method_26215() { return block == class_2246.field_10124; }
    public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(block.id); }
    public boolean method_29291() { return block.toolRequired; }
    public boolean method_31709() { return false; }
    public boolean method_26221() { return false; }
    public void method_30101(class_1936 world, class_2338 pos, int flags) {}
    public void method_30102(class_1936 world, class_2338 pos, int flags) {}
    /**
     * Named after the block here, giving block.oak_planks.break where Minecraft plays
     * block.wood.break.
     */
    public class_2498 method_26231() { return new class_2498(block.id.path()); }
    @Override public String toString() { return block.id.toString(); }
}
