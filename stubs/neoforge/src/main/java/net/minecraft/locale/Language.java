// Stand-in for Minecraft's Language: en_us from every loaded mod's assets/<modid>/lang/en_us.json on the classpath; not the real class.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.Gson;

import net.neoforged.fml.ModList;

public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            for (String mod : ModList.get().getModIds()) {
                try {
                    for (URL url : java.util.Collections.list(Language.class.getClassLoader().getResources("assets/" + mod + "/lang/en_us.json")))
                        try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            Map<?, ?> map = new Gson().fromJson(in, Map.class);
                            map.forEach((k, v) -> instance.entries.put((String) k, (String) v));
                        }
                } catch (Exception e) {
                    throw new IllegalStateException("Bad language file of " + mod, e);
                }
            }
        }
        return instance;
    }

    /** A missing item or block name reads as its id's path in title case ("Iron Pickaxe"); other keys read as the key. */
    public String getOrDefault(String key) {
        // The game's getOrDefault returns the key itself for every missing entry. Here, for
        // example, block.refinedstorage.controller with no entry gives Controller.
        String value = entries.get(key);
        if (value != null) return value;
        if (!key.startsWith("item.") && !key.startsWith("block.")) return key;
        return Arrays.stream(key.substring(key.lastIndexOf('.') + 1).split("_"))
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" "));
    }
}
