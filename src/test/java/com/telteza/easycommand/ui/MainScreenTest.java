/*
 * Checks MainScreen's command list through its rows and its count line. The category tabs along
 * the top narrow the list to one category. The search field filters by name or description and
 * takes the usual editing keys.
 */
package com.telteza.easycommand.ui;

import static com.telteza.easycommand.Hosts.send;
import static com.telteza.easycommand.Hosts.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telteza.easycommand.Hosts;

import java.util.List;

import net.fabricmc.loader.launch.StandInClient;
import org.junit.jupiter.api.Test;

class MainScreenTest {
    /** The command rows and the count line of the last frame. */
    static List<String> listed(StandInClient host) {
        // Rows start with a slash; the count line is the one text with the count suffix.
        return texts(host).stream().filter(t -> t.startsWith("/") || t.endsWith("条命令")).toList();
    }

    @Test
    void categoryTabsNarrowTheList() {
        StandInClient host = Hosts.open();
        assertEquals("25 条命令", listed(host).get(0));
        host.handle("click 130 20");
        assertEquals(List.of("3 条命令", "/give", "/clear", "/enchant"), listed(host));
        host.handle("click 370 20");
        assertEquals(List.of("2 条命令", "/tp", "/setworldspawn"), listed(host));
    }

    @Test
    void searchNarrowsByNameOrDescriptionAndEditsItsText() {
        StandInClient host = Hosts.open("click 100 46", "type xgive");
        assertEquals(List.of("0 条命令"), listed(host));
        // 268 moves to the start, and delete then removes the x, leaving give.
        host.handle("key 268");
        host.handle("key 261");
        assertEquals(List.of("1 条命令", "/give"), listed(host));
        // 269 moves to the end, and four backspaces empty the field, restoring all 25.
        host.handle("key 269");
        for (int i = 0; i < 4; i++) host.handle("key 259");
        assertEquals("25 条命令", listed(host).get(0));
        // "sd", two lefts to the start, one right between s and d, then "ee" gives "seed".
        send(host, "type sd", "key 263", "key 263", "key 262", "type ee");
        assertEquals(List.of("1 条命令", "/seed"), listed(host));
        host.handle("key 269");
        for (int i = 0; i < 4; i++) host.handle("key 259");
        // Non-Latin text matches descriptions too, here only weather.
        host.handle("type 天气");
        assertEquals(List.of("1 条命令", "/weather"), listed(host));
    }
}
