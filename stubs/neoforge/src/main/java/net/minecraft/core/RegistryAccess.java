// Stand-in for Minecraft's RegistryAccess; not the real interface.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess INSTANCE = new RegistryAccess() {};
}
