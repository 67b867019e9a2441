// Stand-in for Minecraft's Registry; not the real class.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    final Map<class_2960, T> byId = new LinkedHashMap<>();
    final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    class_2378(class_2960 defaultId) { this.defaultId = defaultId; }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        // A repeated id silently replaces the old entry here; Minecraft's registry rejects a
        // duplicate key.
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }
    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) { return method_10230(registry, key.method_29177(), value); }
    public class_2960 method_10221(T value) { return ids.get(value); }
    public T method_63535(class_2960 id) { T v = id == null ? null : byId.get(id); return v != null ? v : byId.get(defaultId); }
}
