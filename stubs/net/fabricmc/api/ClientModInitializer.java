// Stand-in for Fabric Loader's ClientModInitializer, not the real loader: the host calls it for
// each `client` entrypoint in fabric.mod.json.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
