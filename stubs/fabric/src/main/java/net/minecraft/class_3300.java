// Stand-in for Minecraft's ResourceManager (reads assets/<namespace>/<path> from the classpath); not the real class.
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Optional;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public interface class_3300 {
    Optional<class_3298> method_14486(class_2960 id);

    /** Hands each classpath file of this path, read as a JSON object, to the action. */
    static void eachJson(String path, Consumer<JsonObject> action) {
        try {
            for (URL url : Collections.list(class_3300.class.getClassLoader().getResources(path))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    action.accept(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
