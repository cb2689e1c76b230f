/*
 * Exercises the screens around the editor from end to end: copying the preview, executing, saving
 * and reopening presets, running a history entry again and clearing history, the settings text,
 * and closing with back or escape. Each host starts on an empty mod folder, so history.json and
 * presets.json are read after the actions to see what was written. MAIN is key 75; the other
 * constants are clicks along the bottom row of the main screen.
 */
package com.telteza.easycommand.ui;

import static com.telteza.easycommand.Hosts.preview;
import static com.telteza.easycommand.Hosts.read;
import static com.telteza.easycommand.Hosts.send;
import static com.telteza.easycommand.Hosts.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telteza.easycommand.EasyCommandClient;
import com.telteza.easycommand.Hosts;
import com.telteza.easycommand.preset.PresetData;
import com.telteza.easycommand.ui.screen.EditorScreen;

import java.util.List;
import java.util.Map;

import net.fabricmc.loader.launch.StandInClient;
import org.junit.jupiter.api.Test;

class ScreensTest {
    static final String MAIN = "key 75", HISTORY = "click 40 340", PRESETS = "click 120 340", SETTINGS = "click 200 340";

    static void run(StandInClient host, String command) {
        // Searches for the name, opens the first row's editor and executes it with its defaults.
        send(host, MAIN, "click 100 46", "type " + command, "click 100 75", "click 590 340");
    }

    @Test
    void clickingThePreviewCopiesTheCommand() {
        StandInClient host = Hosts.editor("give");
        host.handle("click 100 310");
        // The copied text is the defaults built, with no slash.
        assertEquals("give @s minecraft:diamond", host.client.field_1774.method_1460());
        assertTrue(texts(host).contains("\ud83d\udccb \u547d\u4ee4\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f"));
    }

    @Test
    void executeSendsRecordsAndCloses() {
        StandInClient host = Hosts.editor("give");
        host.handle("click 590 340");
        // The sent list records each command sent, in order.
        assertEquals(List.of("give @s minecraft:diamond"), host.client.field_1724.field_3944.sent);
        assertNull(host.client.field_1755);
        // Execute also writes history.json before the screen closes.
        assertTrue(read("history.json").contains("\"command\": \"give @s minecraft:diamond\""));
    }

    @Test
    void savePresetStoresTheValuesAndShowsAToast() {
        StandInClient host = Hosts.editor("give");
        // The wheel sets count to 2, as the stored "count": "2" shows, and the click at the top
        // saves.
        send(host, "scroll 300 180 4", "click 100 14");
        assertTrue(read("presets.json").contains("\"count\": \"2\""));
        assertTrue(texts(host).contains("\u2713 \u9884\u8bbe\u5df2\u4fdd\u5b58\uff01"));
    }

    @Test
    void presetsScreenOpensAndDeletesPresets() {
        StandInClient host = Hosts.open(PRESETS);
        assertTrue(texts(host).contains("No presets saved yet"));
        send(host, "key 256", MAIN, "click 100 75", "scroll 300 180 4", "click 100 14", "key 256", MAIN, PRESETS);
        assertTrue(texts(host).contains("/give"));
        host.handle("click 200 45");
        assertInstanceOf(EditorScreen.class, host.client.field_1755);
        assertEquals("give @s minecraft:diamond 2", preview(host));
        // Deleting the only preset rewrites presets.json as an empty array.
        send(host, "key 256", MAIN, PRESETS, "click 600 45");
        assertTrue(texts(host).contains("No presets saved yet"));
        assertEquals("[]", read("presets.json"));
    }

    @Test
    void presetsKeepGiveComponentsAndTheInfiniteDuration() {
        StandInClient host = Hosts.open("click 100 75");
        send(host, GiveComponentsTest.COMPONENTS);
        send(host, "click 100 14", "click 590 340", MAIN, PRESETS, "click 200 45", "click 590 340");
        List<String> sent = host.client.field_1724.field_3944.sent;
        // Running the preset sends the same text as the editor did, so components survive saving
        // and loading.
        assertEquals(List.of(sent.get(0), sent.get(0)), sent);
        send(host, MAIN, "click 100 46", "type effect", "click 100 75", "drag 300 180 700 180", "click 100 14",
                "key 256", MAIN, PRESETS, "click 200 75");
        // A slider maxed to infinite comes back from the preset as infinite rather than a number.
        assertEquals("effect give @s minecraft:speed infinite 0 false", preview(host));
    }

    @Test
    void deleteBoxesFollowTheScrolledList() {
        StandInClient host = Hosts.start();
        // Fifteen presets make the list scroll.
        for (int i = 0; i < 15; i++) EasyCommandClient.getPresetManager().add(new PresetData("p" + i, "give", Map.of()));
        // After scrolling, the box at y 64 deletes p5, so delete boxes move with the scroll
        // offset.
        send(host, MAIN, PRESETS, "scroll 300 200 -10", "click 600 64");
        assertEquals(14, EasyCommandClient.getPresetManager().getAll().size());
        assertTrue(EasyCommandClient.getPresetManager().getAll().stream().noneMatch(p -> p.getName().equals("p5")));
    }

    @Test
    void historyScreenRunsAgainAndClears() {
        StandInClient host = Hosts.open(HISTORY);
        assertTrue(texts(host).contains("No commands run yet"));
        host.handle("key 256");
        run(host, "give");
        run(host, "say");
        send(host, MAIN, HISTORY);
        List<String> rows = host.frameTexts().stream().filter(t -> t.contains(" 16 ")).toList();
        // Newest first: say above give, with rows 24 apart.
        assertEquals(List.of("37 16 say Hello", "61 16 give @s minecraft:diamond"), rows);
        // The time text has the shape dd-dd dd:dd.
        assertTrue(texts(host).stream().anyMatch(t -> t.matches("\\d\\d-\\d\\d \\d\\d:\\d\\d")));
        host.handle("click 200 65");
        // The row clicked at 65 is the older entry, so give is sent a third time.
        assertEquals(List.of("give @s minecraft:diamond", "say Hello", "give @s minecraft:diamond"), host.client.field_1724.field_3944.sent);
        // Running it again also adds a chat line that ends with the command.
        assertTrue(host.client.field_1724.chat.get(0).endsWith(" give @s minecraft:diamond"));
        host.handle("click 600 340");
        assertTrue(texts(host).contains("No commands run yet"));
        // Clear empties the list and writes an empty array.
        assertEquals("[]", read("history.json"));
    }

    @Test
    void settingsShowTheEditorKeyFromTheConfig() {
        StandInClient host = Hosts.start(Map.of("config.json", "{\"openEditorKey\": \"key.keyboard.j\"}"));
        send(host, MAIN, SETTINGS);
        // The key shown comes from config.json, not the default.
        assertTrue(texts(host).contains("打开编辑器快捷键: key.keyboard.j"), texts(host).toString());
    }

    @Test
    void backButtonsAndEscapeCloseEveryScreen() {
        StandInClient host = Hosts.start();
        for (String screen : List.of(HISTORY, PRESETS, SETTINGS, "click 100 75")) {
            // The editor's back button is clicked at y 14, the others at y 15. Back, and later
            // escape, must leave no screen open rather than return to MainScreen.
            send(host, MAIN, screen, screen.equals("click 100 75") ? "click 30 14" : "click 30 15");
            assertNull(host.client.field_1755, screen);
            send(host, MAIN, screen, "key 256");
            assertNull(host.client.field_1755, screen);
        }
        // Escape on MainScreen itself closes it too.
        send(host, MAIN, "key 256");
        assertNull(host.client.field_1755);
    }
}
