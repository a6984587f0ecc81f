// Stand-in of Fabric Loader's client entrypoint type, for running the mod here.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
