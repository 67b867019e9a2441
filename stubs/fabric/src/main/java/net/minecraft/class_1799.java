// Stand-in for Minecraft's ItemStack; not the real class.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    int count, damage;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }
    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }
    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public void method_7934(int n) { count -= n; }
    public int method_7919() { return damage; }
    public void method_7974(int damage) { this.damage = damage; }
    public int method_7936() { return item.maxDamage; }
    public boolean method_7963() { return !method_7960() && item.maxDamage > 0; }
    public class_1799 method_7972() {
        class_1799 c = new class_1799(item, count);
        c.damage = damage;
        c.components.putAll(components);
        return c;
    }
    public class_2561 method_7964() { return item.method_7864(this); }
    public boolean method_31573(class_6862<class_1792> tag) { return tag.contains(class_7923.field_41178.method_10221(method_7909())); }
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) { return components.containsKey(type) ? (T) components.get(type) : type == class_9334.field_50077 ? (T) item.tool : null; }
    public <T> T method_58695(class_9331<? extends T> type, T fallback) { T v = method_58694(type); return v != null ? v : fallback; }
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) { return (T) components.put(type, value); }
    public float method_7924(class_2680 state) { class_9424 t = method_58694(class_9334.field_50077); return t == null ? 1f : t.speed(state); }
    public boolean method_7951(class_2680 state) { class_9424 t = method_58694(class_9334.field_50077); return t != null && t.correct(state); }

    /** Moves what fits of o onto this stack; false when the two do not stack. */
    boolean merge(class_1799 o) {
        // Damage is not compared here, though in Minecraft it is a component and differing damage
        // keeps stacks apart.
        if (method_7960() || o.method_7960() || item != o.item || item.maxCount < 2 || !components.equals(o.components)) return false;
        int n = Math.min(o.count, item.maxCount - count);
        count += n;
        o.count -= n;
        return true;
    }
    @Override public String toString() { return method_7960() ? "empty" : count + "x " + class_7923.field_41178.method_10221(item) + (damage > 0 ? " (damage " + damage + ")" : ""); }
}
