package com.telteza.easycommand;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.launch.StandInClient;

/** Starts the stand-in client on a clean game folder, as the README's start does. */
public final class Hosts {
    public static Path modDir() { return FabricLoader.getInstance().getGameDir().resolve("easycommand"); }

    public static StandInClient start() { return start(Map.of()); }

    /** Starts the client with the given files, by name, in the mod's folder. */
    public static StandInClient start(Map<String, String> files) {
        try {
            if (Files.exists(modDir())) {
                try (Stream<Path> all = Files.walk(modDir())) {
                    all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
            Files.createDirectories(modDir());
            for (var f : files.entrySet()) Files.writeString(modDir().resolve(f.getKey()), f.getValue());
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
        send(host, events);
        return host;
    }

    public static void send(StandInClient host, String... events) {
        for (String e : events) host.handle(e);
    }

    /** The texts of the last frame, top to bottom, without their positions. */
    public static List<String> texts(StandInClient host) {
        return host.frameTexts().stream().map(t -> t.split(" ", 3)[2]).toList();
    }

    /** Opens the editor of a command by searching for its name and clicking the first row. */
    public static StandInClient editor(String name) { return open("click 100 46", "type " + name, "click 100 75"); }

    /** The command in the editor's preview bar in the last frame. */
    public static String preview(StandInClient host) {
        return host.frameTexts().stream().filter(t -> t.startsWith("308 16 ")).findFirst().orElseThrow().substring(7);
    }

    public static String read(String file) {
        try {
            return Files.readString(modDir().resolve(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
