// Stand-in for Fabric Loader's FabricLoader, not the real loader. The game folder comes from the
// system property fabric.gameDir (default: the working folder).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return Path.of(System.getProperty("fabric.gameDir", ".")); }
}
