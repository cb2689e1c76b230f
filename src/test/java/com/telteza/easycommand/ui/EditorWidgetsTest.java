/*
 * Drives the editor through the host with clicks, keys, wheel steps and drags at screen
 * coordinates, and reads back the preview bar. Each test therefore depends on the layout placing
 * widgets at exactly these positions. Helper calls open an editor by searching for the command's
 * name and clicking the first row, so each test starts from that command's defaults.
 */
package com.telteza.easycommand.ui;

import static com.telteza.easycommand.Hosts.editor;
import static com.telteza.easycommand.Hosts.preview;
import static com.telteza.easycommand.Hosts.send;
import static com.telteza.easycommand.Hosts.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telteza.easycommand.Hosts;
import com.telteza.easycommand.ui.screen.EditorScreen;

import java.util.List;

import net.fabricmc.loader.launch.StandInClient;
import org.junit.jupiter.api.Test;

class EditorWidgetsTest {
    @Test
    void clickingARowOpensAnEditorWithAWidgetPerParameter() {
        StandInClient host = Hosts.open("click 100 75");
        assertInstanceOf(EditorScreen.class, host.client.field_1755);
        assertTrue(texts(host).containsAll(List.of("Edit /give", "玩家", "物品", "物品组件", "数量")), texts(host).toString());
    }

    @Test
    void stringFieldTakesTypingAndEditKeys() {
        StandInClient host = editor("say");
        // Trace from "Hello": two backspaces (259) give "Hel", two lefts (263) put the cursor
        // after H, delete (261) removes e, and "i al" gives "Hi all".
        send(host, "click 100 45", "key 259", "key 259", "key 263", "key 263", "key 261", "type i al");
        assertEquals("say Hi all", preview(host));
    }

    @Test
    void numbersBooleanEnumAndDependentParameters() {
        StandInClient host = editor("effect");
        send(host, "click 100 140", "click 100 200");            // effect: haste
        // One wheel step up adds 1 to the default duration 30, giving 31.
        send(host, "scroll 300 180 1");                          // duration wheel: 31
        assertEquals("effect give @s minecraft:haste 31 0 false", preview(host));
        send(host, "drag 300 180 630 180");                      // duration slider to the end
        // Typing 300 into the amplifier exceeds its max and is capped at 255 on enter (257).
        send(host, "click 30 230", "key 259", "type 300", "key 257"); // amplifier typed, capped
        send(host, "click 20 280");                              // hide particles
        // The slider dragged to its end reaches max, shown as infinite; the click at 20 280
        // flipped the flag to true.
        assertEquals("effect give @s minecraft:haste infinite 255 true", preview(host));
        send(host, "click 100 45", "click 100 85");              // action: clear
        // With action clear, the parameters tied to give are left out of the command.
        assertEquals("effect clear @s minecraft:haste", preview(host));
        // Setting the same screen again reruns the layout; the values set before must survive it.
        host.client.method_1507(host.client.field_1755);         // the layout runs again
        send(host, "click 100 45", "click 100 65");              // action: give again
        // Switching back to give shows the earlier values unchanged.
        assertEquals("effect give @s minecraft:haste infinite 255 true", preview(host));
    }

    @Test
    void soundBrowserEnumPositionAndFloats() {
        StandInClient host = editor("playsound");
        send(host, "click 100 45", "type bell", "click 100 70");
        send(host, "click 100 80", "click 100 120");             // source: music
        // Tab (258) moves to the next position field, so x becomes 5 and y becomes 64.
        send(host, "click 100 180", "key 259", "type 5", "key 258", "key 259", "type 64");
        // Three backspaces erase "1.0" before 2.5 is typed as the volume.
        send(host, "click 30 235", "key 259", "key 259", "key 259", "type 2.5", "key 257");
        // One wheel step down lowers the pitch from 1.0 to 0.9.
        send(host, "scroll 300 290 -1");
        assertEquals("playsound minecraft:block.note_block.bell music @s 5 64 ~ 2.5 0.9", preview(host));
    }

    @Test
    void entitySelectorPresetsAndFilters() {
        StandInClient host = editor("kill");
        send(host, "click 90 45");                               // @a
        send(host, "click 200 45", "click 200 65", "type zom", "click 50 110"); // type=zombie
        send(host, "click 200 45", "click 200 185", "click 180 105");           // limit=1
        assertEquals("kill @a[type=minecraft:zombie,limit=1]", preview(host));
        // Picking @e drops the type and limit filters chosen under @a.
        send(host, "click 160 45");                              // @e drops the filters
        assertEquals("kill @e", preview(host));
    }

    @Test
    void registryBrowsersPickFromTheGamesRegistries() {
        StandInClient host = editor("summon");
        send(host, "click 100 45", "type vill", "click 100 70");
        assertEquals("summon minecraft:villager ~ ~ ~", preview(host));
        host = editor("setblock");
        send(host, "click 100 100", "click 100 127");
        assertEquals("setblock ~ ~ ~ minecraft:diamond_block replace", preview(host));
        host = editor("clear");
        send(host, "click 100 108", "type sword", "click 100 133");
        assertEquals("clear @s minecraft:diamond_sword", preview(host));
        host = editor("enchant");
        send(host, "click 100 108", "click 100 150", "click 100 108", "click 610 235");
        assertEquals("enchant @s minecraft:mending 2", preview(host));
        host = editor("particle");
        send(host, "click 100 45", "click 100 70");
        assertEquals("particle minecraft:explosion ~ ~1 ~ 0 0 0 0.0 10", preview(host));
    }
}
