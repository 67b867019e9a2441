package net.fabricmc.api;

// Stand-in for Fabric Loader's ClientModInitializer; not the real thing.
public interface ClientModInitializer {
    void onInitializeClient();
}
