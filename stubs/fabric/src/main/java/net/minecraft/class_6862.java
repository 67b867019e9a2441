// Stand-in for Minecraft's TagKey; members come from data/<ns>/tags/<registry>/<path>.json files on the classpath, as data packs give them; not the real class.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    private static final Map<String, Set<String>> LOADED = new HashMap<>();

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) { return new class_6862<>(registry, id); }

    /**
     * Members are read from tag files on the classpath and cached by registry folder and tag;
     * Minecraft's TagKey holds no members itself.
     */
    boolean contains(class_2960 entry) { return entry != null && members(registry.method_29177().method_12832(), id).contains(entry.toString()); }

    private static Set<String> members(String folder, class_2960 tag) {
        String key = folder + "/" + tag;
        if (LOADED.containsKey(key)) return LOADED.get(key);
        Set<String> set = new HashSet<>();
        LOADED.put(key, set);
        class_3300.eachJson("data/" + tag.ns() + "/tags/" + folder + "/" + tag.path() + ".json", o -> {
            for (JsonElement e : o.getAsJsonArray("values")) {
                String v = e.getAsString();
                if (v.startsWith("#")) set.addAll(members(folder, class_2960.method_12829(v.substring(1))));
                else set.add(v);
            }
        });
        return set;
    }
}
