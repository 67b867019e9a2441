// Stand-in for Minecraft's CompoundTag: named values compared by content; not the real class.
package net.minecraft.nbt;

import java.util.Set;
import java.util.TreeMap;

public final class CompoundTag {
    /**
     * Keys come out sorted here; Minecraft's CompoundTag uses an unordered hash map.
     */
    private final TreeMap<String, Object> values = new TreeMap<>();

    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void put(String key, CompoundTag value) { values.put(key, value); }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
    public boolean contains(String key) { return values.containsKey(key); }
    public Set<String> getAllKeys() { return values.keySet(); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }

    @Override
    public int hashCode() { return values.hashCode(); }

    /**
     * Map text, not Minecraft's SNBT form.
     */
    @Override
    public String toString() { return values.toString(); }
}
