package com.telteza.easycommand;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.launch.StandInClient;

/** Starts the stand-in client on a clean game folder, as the README's start does. */
public final class Hosts {
    public static Path modDir() { return FabricLoader.getInstance().getGameDir().resolve("easycommand"); }

    public static StandInClient start() {
        try {
            if (Files.exists(modDir())) {
                try (Stream<Path> files = Files.walk(modDir())) {
                    files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            return StandInClient.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the client, presses K and sends the given events. */
    public static StandInClient open(String... events) {
        StandInClient host = start();
        host.handle("key 75");
        for (String e : events) host.handle(e);
        return host;
    }
}
