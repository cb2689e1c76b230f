/*
 * Checks the files in the mod folder. A missing or unparsable config.json falls back to defaults,
 * and save() writes it back. history.json and presets.json load at start and become empty lists
 * when broken. HistoryManager keeps a fixed-size list.
 */
package com.telteza.easycommand.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telteza.easycommand.EasyCommandClient;
import com.telteza.easycommand.Hosts;
import com.telteza.easycommand.history.HistoryEntry;
import com.telteza.easycommand.history.HistoryManager;

import java.util.Map;

import org.junit.jupiter.api.Test;

class StorageTest {
    @Test
    void configDefaultsWhenMissingOrBrokenAndSaveWritesIt() {
        Hosts.start();
        assertEquals("key.keyboard.k", EasyCommandClient.getConfig().openEditorKey);
        // An unparsable config gives the default key instead of failing start.
        Hosts.start(Map.of("config.json", "{broken"));
        ModConfig config = EasyCommandClient.getConfig();
        assertEquals("key.keyboard.k", config.openEditorKey);
        config.openEditorKey = "key.keyboard.l";
        config.save();
        assertTrue(Hosts.read("config.json").contains("\"openEditorKey\": \"key.keyboard.l\""));
        // load() reads back what save() wrote, so the changed key survives a reload.
        assertEquals("key.keyboard.l", ModConfig.load().openEditorKey);
    }

    @Test
    void startLoadsHistoryAndPresetsAndBrokenFilesLeaveThemEmpty() {
        Hosts.start(Map.of("history.json", "[{\"command\": \"seed\", \"timestamp\": 5}]",
                "presets.json", "[{\"name\": \"p\", \"commandName\": \"seed\", \"paramValues\": {}}]"));
        assertEquals("seed", EasyCommandClient.getHistoryManager().getAll().get(0).getCommand());
        assertEquals("p", EasyCommandClient.getPresetManager().getAll().get(0).getName());
        Hosts.start(Map.of("history.json", "{", "presets.json", "nope"));
        assertTrue(EasyCommandClient.getHistoryManager().getAll().isEmpty());
        assertTrue(EasyCommandClient.getPresetManager().getAll().isEmpty());
    }

    @Test
    void historyKeepsTheNewest200() {
        HistoryManager history = new HistoryManager();
        // 201 entries (i from 0 to 200), one over the cap.
        for (int i = 0; i <= 200; i++) history.add(new HistoryEntry("say " + i));
        assertEquals(200, history.getAll().size());
        // Newest first: index 0 is the last added, "say 200", and "say 0" was dropped, leaving
        // "say 1" at 199.
        assertEquals("say 200", history.getAll().get(0).getCommand());
        assertEquals("say 1", history.getAll().get(199).getCommand());
    }
}
