/*
 * Stores the user's saved presets in insertion order and persists them to easycommand/presets.json
 * under the game directory. Every mutator writes the whole list back at once, and the last
 * constructed instance is exposed through getInstance. load discards the in-memory list and
 * refills it from the file, leaving it empty if the file is missing or cannot be parsed.
 */
package com.telteza.easycommand.preset;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class PresetManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type LIST_TYPE = new TypeToken<List<PresetData>>(){}.getType();
    private static final Logger LOGGER = LoggerFactory.getLogger("easycommand|Preset");

    private final List<PresetData> presets = new ArrayList<>();
    private static PresetManager instance;

    public PresetManager() {
        instance = this;
    }

    public static PresetManager getInstance() { return instance; }

    /**
     * Read-only view over the live list, so later add or remove calls show through it.
     */
    public List<PresetData> getAll() { return Collections.unmodifiableList(presets); }

    public void add(PresetData preset) {
        presets.add(preset);
        save();
    }

    /**
     * Out-of-range indexes, negative ones included, are ignored and nothing is saved.
     */
    public void remove(int index) {
        if (index >= 0 && index < presets.size()) {
            presets.remove(index);
            save();
        }
    }

    /**
     * Removes the first element equal to preset and saves even when nothing matched.
     */
    public void remove(PresetData preset) {
        presets.remove(preset);
        save();
    }

    public void load() {
        presets.clear();
        Path filePath = getPresetsPath();
        if (Files.exists(filePath)) {
            try {
                List<PresetData> loaded = GSON.fromJson(Files.readString(filePath), LIST_TYPE);
                if (loaded != null) presets.addAll(loaded);
            } catch (Exception e) {
                LOGGER.warn("无法加载预设文件", e);
            }
        }
    }

    public void save() {
        try {
            Path filePath = getPresetsPath();
            Files.createDirectories(filePath.getParent());
            Files.writeString(filePath, GSON.toJson(presets));
        } catch (IOException e) {
            LOGGER.error("无法保存预设文件", e);
        }
    }

    private static Path getPresetsPath() {
        return FabricLoader.getInstance().getGameDir()
                .resolve("easycommand")
                .resolve("presets.json");
    }
}
