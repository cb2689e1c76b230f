/*
 * Client entry point that builds the mod's shared services once at startup and exposes them
 * through static getters. onInitializeClient loads the config, then the bundled command schemas,
 * then presets and history from disk, registers the key binding, and hooks an end-of-tick callback
 * that opens the main screen. The static fields stay null until onInitializeClient has run, so the
 * getters must not be called before it.
 */
package com.telteza.easycommand;

import com.telteza.easycommand.config.ModConfig;
import com.telteza.easycommand.history.HistoryManager;
import com.telteza.easycommand.keybind.ModKeyBindings;
import com.telteza.easycommand.preset.PresetManager;
import com.telteza.easycommand.schema.SchemaLoader;
import com.telteza.easycommand.ui.screen.MainScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class EasyCommandClient implements ClientModInitializer {

    public static final String MOD_ID = "easycommand";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static SchemaLoader schemaLoader;
    private static PresetManager presetManager;
    private static HistoryManager historyManager;
    private static ModConfig config;

    @Override
    public void onInitializeClient() {
        LOGGER.info("EasyCommand 客户端初始化中...");

        // 加载配置
        config = ModConfig.load();

        // 加载 Schema 数据
        schemaLoader = new SchemaLoader();
        schemaLoader.loadAll();

        // 加载预设和历史
        presetManager = new PresetManager();
        presetManager.load();

        // Constructing the manager also sets its static instance, which CommandExecutor reads
        // through HistoryManager.getInstance() when recording commands.
        historyManager = new HistoryManager();
        historyManager.load();

        // 注册按键
        ModKeyBindings.register();

        // 注册客户端 tick 事件（检测按键）
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while the binding call keeps returning true, so each trigger queued since the
            // last tick is handled in this tick; the screen only opens when field_1724 is
            // non-null.
            while (ModKeyBindings.openEditorKey.method_1436()) {
                if (client.field_1724 != null) {
                    client.method_1507(new MainScreen(class_2561.method_43471("easycommand.screen.main.title")));
                }
            }
        });

        LOGGER.info("EasyCommand 初始化完成！已加载 {} 条命令 Schema", schemaLoader.getCommandCount());
    }

    public static SchemaLoader getSchemaLoader() { return schemaLoader; }
    public static PresetManager getPresetManager() { return presetManager; }
    public static HistoryManager getHistoryManager() { return historyManager; }
    public static ModConfig getConfig() { return config; }
}
