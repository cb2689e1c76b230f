/*
 * Holds the client settings and persists them as pretty-printed JSON at easycommand/config.json
 * under the game directory. load returns a fresh default instance when the file is missing,
 * unreadable, malformed or holds JSON null; save creates the folder first and only logs write
 * failures.
 */
package com.telteza.easycommand.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class ModConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Logger LOGGER = LoggerFactory.getLogger("easycommand|Config");

    /**
     * Gson builds the object through the no-arg constructor, so this default survives when the
     * file omits the field.
     */
    public String openEditorKey = "key.keyboard.k";

    public static ModConfig load() {
        Path configPath = getConfigPath();
        if (Files.exists(configPath)) {
            try {
                ModConfig loaded = GSON.fromJson(Files.readString(configPath), ModConfig.class);
                if (loaded != null) return loaded;
            } catch (Exception e) {
                LOGGER.warn("无法加载配置文件，使用默认值", e);
            }
        }
        return new ModConfig();
    }

    public void save() {
        try {
            Path configPath = getConfigPath();
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, GSON.toJson(this));
        } catch (IOException e) {
            LOGGER.error("无法保存配置文件", e);
        }
    }

    private static Path getConfigPath() {
        return FabricLoader.getInstance().getGameDir()
                .resolve("easycommand")
                .resolve("config.json");
    }
}
