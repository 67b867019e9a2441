// Stand-in for NeoForge's IItemHandler; not the real interface.
package net.neoforged.neoforge.items;

/**
 * No methods here; NeoForge's interface declares the slot methods.
 */
public interface IItemHandler {
}
