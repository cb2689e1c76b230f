/*
 * Starts the client on an empty mod folder and checks three things: 25 schemas load, key 75 opens
 * MainScreen while field_1724 is set, and key 256 closes it again.
 */
package com.telteza.easycommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.telteza.easycommand.ui.screen.MainScreen;

import net.fabricmc.loader.launch.StandInClient;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startLoadsTheSchemasAndKOpensTheBrowserOnlyWithAPlayer() {
        StandInClient host = Hosts.start();
        assertEquals(25, EasyCommandClient.getSchemaLoader().getCommandCount());

        host.handle("key 75");
        assertInstanceOf(MainScreen.class, host.client.field_1755);
        host.handle("key 256");
        assertNull(host.client.field_1755);

        // With field_1724 cleared, the same key leaves field_1755 null.
        host.client.field_1724 = null;
        host.handle("key 75");
        assertNull(host.client.field_1755);
    }
}
