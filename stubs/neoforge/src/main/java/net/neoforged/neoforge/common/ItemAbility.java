// Stand-in for NeoForge's ItemAbility; not the real class.
package net.neoforged.neoforge.common;

public record ItemAbility(String name) {
}
