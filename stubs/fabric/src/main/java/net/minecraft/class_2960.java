// Stand-in for Minecraft's Identifier; not the real class.
package net.minecraft;

public record class_2960(String ns, String path) {
    public static class_2960 method_60655(String ns, String path) { return new class_2960(ns, path); }
    public static class_2960 method_60656(String path) { return new class_2960("minecraft", path); }
    public static class_2960 method_12829(String s) {
        // Returns null for ":stone", which Minecraft's tryParse reads as minecraft:stone.
        if (s == null || !s.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) return null;
        int i = s.indexOf(':');
        return i < 0 ? method_60656(s) : new class_2960(s.substring(0, i), s.substring(i + 1));
    }
    public String method_12832() { return path; }
    @Override public String toString() { return ns + ":" + path; }
}
