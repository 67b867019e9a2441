// Stand-in for Minecraft's PlayerInventory (36 main slots, offhand at 40); not the real class.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    private final class_1799[] stacks = new class_1799[41];
    public int selected;

    public class_1661() { Arrays.fill(stacks, class_1799.field_8037); }
    @Override public int method_5439() { return stacks.length; }
    @Override public class_1799 method_5438(int slot) { return stacks[slot]; }
    @Override public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
    public class_1799 method_7391() { return stacks[selected]; }
    public boolean method_7394(class_1799 stack) {
        // Merges into slots 0 to 35 in order only, unlike Minecraft's insertStack, which tries the
        // selected slot and the offhand first.
        for (int i = 0; i < 36 && !stack.method_7960(); i++) stacks[i].merge(stack);
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (stacks[i].method_7960()) {
                stacks[i] = stack.method_7972();
                stack.count = 0;
            }
        }
        return stack.method_7960();
    }
}
