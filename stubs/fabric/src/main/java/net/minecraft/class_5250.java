// Stand-in for Minecraft's MutableText; translations come from every assets/<namespace>/lang/en_us.json on the classpath; not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lang files are loaded only for namespaces that have a registered item or block, so a namespace
 * with nothing registered never gets its translations.
 */
public final class class_5250 implements class_2561 {
    private static final Map<String, String> LANG = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();
    private final String literal, key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    public boolean bold;

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }
    public class_5250 method_27693(String text) { return method_10852(class_2561.method_43470(text)); }
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    /**
     * Only bold is kept and every other formatting is dropped, unlike Minecraft's MutableText,
     * which keeps the full style.
     */
    public class_5250 method_27692(class_124 f) {
        bold |= f == class_124.field_1067;
        return this;
    }
    @Override public String getString() {
        StringBuilder b = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 s : siblings) b.append(s.getString());
        return b.toString();
    }

    private String translate() {
        Object[] a = new Object[args.length];
        for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        try {
            return String.format(lookup(key), a);
        } catch (IllegalFormatException e) {
            return lookup(key);
        }
    }

    private static String lookup(String key) {
        List<class_2960> ids = new ArrayList<>(class_7923.field_41178.byId.keySet());
        ids.addAll(class_7923.field_41175.byId.keySet());
        for (class_2960 id : ids) {
            if (LOADED.add(id.ns())) class_3300.eachJson("assets/" + id.ns() + "/lang/en_us.json", o -> o.entrySet().forEach(e -> LANG.put(e.getKey(), e.getValue().getAsString())));
        }
        String v = LANG.get(key);
        if (v != null || !key.matches("(block|item)\\.minecraft\\.\\w+")) return v != null ? v : key;
        // Vanilla names are the id in title case (no vanilla lang file here).
        StringBuilder b = new StringBuilder();
        for (String w : key.substring(key.lastIndexOf('.') + 1).split("_")) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return b.toString();
    }
}
