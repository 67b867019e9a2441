/*
 * Builds ResourceLocations through the matching vanilla factories and wraps them. tryParse is the
 * only factory that can leave the id null, when the text does not parse.
 */
package net.ralroto.wands.compat;

import net.minecraft.resources.ResourceLocation;

/**
 * Wraps a ResourceLocation that may be null; accessors then return empty strings.
 */

public class RcId {
    /**
     * This is null only after a failed tryParse. The other constructors go through vanilla
     * factories that reject invalid ids instead of storing null.
     */
    private final ResourceLocation id;

    private RcId(ResourceLocation id) {
        this.id = id;
    }

    private RcId(String path) {
        this.id = ResourceLocation.withDefaultNamespace(path);
    }

    private RcId(String namespace, String path) {
        this.id = ResourceLocation.fromNamespaceAndPath(namespace, path);
    }

    public static RcId withDefaultNamespace(String path) {
        return new RcId(path);
    }

    public static RcId fromNamespaceAndPath(String namespace, String path) {
        return new RcId(namespace, path);
    }

    public static RcId tryParse(String part) {
        return new RcId(ResourceLocation.tryParse(part));
    }

    /**
     * Unlike the string accessors, this hands back the raw id, which may be null.
     */
    public ResourceLocation id() {
        return id;
    }

    public String getPath() {
        return id != null ? id.getPath() : "";
    }

    public String getNamespace() {
        return id != null ? id.getNamespace() : "";
    }

    @Override
    public String toString() {
        return id != null ? id.toString() : "";
    }
}
