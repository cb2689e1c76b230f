/*
 * Keeps recent commands newest first, capped at 200, mirrored to easycommand/history.json under
 * the game directory. The last constructed instance becomes the static singleton returned by
 * getInstance. add only changes memory and callers must call save, whereas clear saves at once.
 * load replaces memory with the file's contents, leaving the list empty on any read or parse
 * error.
 */
package com.telteza.easycommand.history;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class HistoryManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type LIST_TYPE = new TypeToken<List<HistoryEntry>>(){}.getType();
    private static final Logger LOGGER = LoggerFactory.getLogger("easycommand|History");
    private static final int MAX_HISTORY = 200;

    private final LinkedList<HistoryEntry> entries = new LinkedList<>();
    private static HistoryManager instance;

    public HistoryManager() {
        instance = this;
    }

    public static HistoryManager getInstance() { return instance; }

    /**
     * Returns a copy, so changes to the returned list do not touch the stored history.
     */
    public List<HistoryEntry> getAll() { return new ArrayList<>(entries); }

    public void add(HistoryEntry entry) {
        entries.addFirst(entry);
        // Trims from the tail: with 200 entries stored, adding one drops the oldest and the size
        // stays 200.
        while (entries.size() > MAX_HISTORY) {
            entries.removeLast();
        }
    }

    public void clear() {
        entries.clear();
        save();
    }

    public void load() {
        entries.clear();
        Path filePath = getHistoryPath();
        if (Files.exists(filePath)) {
            try {
                List<HistoryEntry> loaded = GSON.fromJson(Files.readString(filePath), LIST_TYPE);
                // Loaded entries are not trimmed to MAX_HISTORY here; the cap takes effect on the
                // next add.
                if (loaded != null) entries.addAll(loaded);
            } catch (Exception e) {
                LOGGER.warn("无法加载历史记录文件", e);
            }
        }
    }

    public void save() {
        try {
            Path filePath = getHistoryPath();
            Files.createDirectories(filePath.getParent());
            Files.writeString(filePath, GSON.toJson(new ArrayList<>(entries)));
        } catch (IOException e) {
            LOGGER.error("无法保存历史记录文件", e);
        }
    }

    private static Path getHistoryPath() {
        return FabricLoader.getInstance().getGameDir()
                .resolve("easycommand")
                .resolve("history.json");
    }
}
