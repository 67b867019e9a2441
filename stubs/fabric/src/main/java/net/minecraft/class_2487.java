// Stand-in for Minecraft's NbtCompound (strings and ints are held as Java values); not the real class.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10582(String key, String value) { entries.put(key, value); }
    public void method_10569(String key, int value) { entries.put(key, value); }
    /**
     * Replacing a string or int entry throws ClassCastException here, since those are held as
     * plain values; Minecraft returns the old tag.
     */
    public class_2520 method_10566(String key, class_2520 element) { return (class_2520) entries.put(key, element); }
    public String method_68564(String key, String fallback) { return entries.get(key) instanceof String s ? s : fallback; }
    public int method_68083(String key, int fallback) { return entries.get(key) instanceof Integer i ? i : fallback; }
    public class_2499 method_68569(String key) { return entries.get(key) instanceof class_2499 l ? l : new class_2499(); }
    public class_2487 method_68568(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }
    public void method_10551(String key) { entries.remove(key); }
    public class_2487 method_10553() {
        class_2487 c = new class_2487();
        entries.forEach((k, v) -> c.entries.put(k, v instanceof class_2520 e ? e.method_10707() : v));
        return c;
    }
    @Override public class_2487 method_10707() { return method_10553(); }
    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    @Override public String toString() { return entries.toString(); }
}
