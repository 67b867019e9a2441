// Stand-in for NeoForge's ModList: the mod ids named in every META-INF/neoforge.mods.toml on the classpath; not the real class.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModList {
    private static ModList instance;
    private final Set<String> modIds = new LinkedHashSet<>();

    public static ModList get() {
        if (instance == null) {
            instance = new ModList();
            try {
                for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/neoforge.mods.toml")))
                    try (InputStream in = url.openStream()) {
                        // Every modId line counts here, dependency entries included, unlike
                        // NeoForge, which lists only the mods it loaded.
                        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        while (m.find()) instance.modIds.add(m.group(1));
                    }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public boolean isLoaded(String modId) { return modIds.contains(modId); }
    public Set<String> getModIds() { return modIds; }
}
