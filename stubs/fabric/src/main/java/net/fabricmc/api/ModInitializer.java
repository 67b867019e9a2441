package net.fabricmc.api;

// Stand-in for Fabric Loader's ModInitializer; not the real thing.
public interface ModInitializer {
    void onInitialize();
}
