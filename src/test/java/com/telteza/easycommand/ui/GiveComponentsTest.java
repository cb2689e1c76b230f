package com.telteza.easycommand.ui;

import static com.telteza.easycommand.Hosts.send;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telteza.easycommand.Hosts;

import java.util.List;

import net.fabricmc.loader.launch.StandInClient;
import org.junit.jupiter.api.Test;

class GiveComponentsTest {
    /** In the /give editor: a name, a gold lore line, efficiency 3, max health +5, and a count of 2. */
    static final String[] COMPONENTS = {
            "click 100 140",                           // open the components popup
            "click 100 185", "type Excalibur", "key 257", // custom name
            "click 100 207",                           // add a lore line
            "click 30 235",                            // its colour dot: white -> gold
            "click 200 235", "type Legendary", "key 257",
            "click 100 247", "click 200 265",          // add an enchantment: efficiency
            "click 200 275", "key 259", "type 3", "key 257",
            "click 100 287",                           // add an attribute
            "scroll 300 60 -2",                        // the attribute row lies under the preview bar
            "click 200 255", "key 259", "type 5", "key 257",
            "key 256",                                 // close the popup: the page scrolls back to the top
            "click 30 175", "key 259", "type 2", "key 257"};

    @Test
    void giveExecutesWithTheComponentsSetInThePopup() {
        StandInClient host = Hosts.open("click 100 75");
        send(host, COMPONENTS);
        host.handle("click 590 340");
        assertEquals(List.of("give @s minecraft:diamond[minecraft:custom_name={\"text\":\"Excalibur\",\"color\":\"white\"},"
                + "minecraft:lore=[{\"text\":\"Legendary\",\"color\":\"gold\"}],minecraft:enchantments={\"minecraft:efficiency\":3},"
                + "attribute_modifiers=[{type:\"minecraft:max_health\",amount:5,operation:\"add_value\",id:\"\",slot:\"any\"}]] 2"),
                host.client.field_1724.field_3944.sent);
    }
}
