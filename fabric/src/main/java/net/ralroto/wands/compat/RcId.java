/*
 * Holds an optional game identifier, built from a path in the default namespace, from a namespace
 * and path, or by parsing text. id() exposes the identifier, while getPath and toString return
 * empty strings when parsing failed.
 */
package net.ralroto.wands.compat;

import net.minecraft.class_2960;

/**
 * Wraps an Identifier that may be null; accessors then return empty strings.
 */

public class RcId {
    /**
     * This is null only when tryParse could not parse its input.
     */
    private final class_2960 id;

    private RcId(class_2960 id) {
        this.id = id;
    }

    private RcId(String path) {
        this.id = class_2960.method_60656(path);
    }

    private RcId(String namespace, String path) {
        this.id = class_2960.method_60655(namespace, path);
    }

    public static RcId withDefaultNamespace(String path) {
        return new RcId(path);
    }

    public static RcId fromNamespaceAndPath(String namespace, String path) {
        return new RcId(namespace, path);
    }

    /**
     * Unparsable text gives an instance holding null, not a null RcId, so callers can use the
     * accessors without a null check.
     */
    public static RcId tryParse(String part) {
        return new RcId(class_2960.method_12829(part));
    }

    public class_2960 id() {
        // May return null for an instance made by tryParse; callers passing it on must allow for
        // that.
        return id;
    }

    public String getPath() {
        return id != null ? id.method_12832() : "";
    }

    @Override
    public String toString() {
        return id != null ? id.toString() : "";
    }
}
