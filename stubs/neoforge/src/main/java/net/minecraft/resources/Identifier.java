// Stand-in for Minecraft's Identifier (the 1.21.11 name of ResourceLocation); not the real class.
package net.minecraft.resources;

public record Identifier(ResourceLocation location) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    @Override
    public String toString() { return location.toString(); }
}
