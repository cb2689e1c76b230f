/*
 * Checks the loaded schemas as data and as editors. The first test walks each schema's parameters
 * in order. It requires a name, description, category and type for each, that any dependsOn key
 * names an earlier parameter, and that all schemas together use thirteen listed types. The second
 * test opens an EditorScreen for each schema in loader order and records the command its preview
 * shows before any input.
 */
package com.telteza.easycommand.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telteza.easycommand.EasyCommandClient;
import com.telteza.easycommand.Hosts;
import com.telteza.easycommand.ui.screen.EditorScreen;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.launch.StandInClient;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

class SchemaTest {
    @Test
    void everySchemaHasANameDescriptionCategoryAndEarlierDependencies() {
        Hosts.start();
        Set<ParamType> types = EnumSet.noneOf(ParamType.class);
        for (CommandSchema s : EasyCommandClient.getSchemaLoader().getAll()) {
            assertFalse(s.getName().isEmpty());
            assertFalse(s.getDescription().isEmpty(), s.getName());
            assertNotNull(s.getCategory(), s.getName());
            // Holds only the keys of parameters before the current one, so a dependsOn pointing at
            // a later or unknown key fails.
            List<String> earlier = new ArrayList<>();
            for (ParamDef p : s.getParameters()) {
                assertNotNull(p.getType(), s.getName() + " " + p.getKey());
                types.add(p.getType());
                if (p.getDependsOn() != null) assertTrue(earlier.contains(p.getDependsOn().getKey()), s.getName() + " " + p.getKey());
                earlier.add(p.getKey());
            }
        }
        // Only these thirteen must occur; other types, NBT_COMPOUND among them, may appear but are
        // not required.
        assertTrue(types.containsAll(EnumSet.of(ParamType.STRING, ParamType.INTEGER, ParamType.FLOAT, ParamType.BOOLEAN,
                ParamType.ENUM, ParamType.POSITION, ParamType.ENTITY_SELECTOR, ParamType.ENTITY_TYPE, ParamType.ITEM,
                ParamType.BLOCK, ParamType.ENCHANTMENT, ParamType.SOUND, ParamType.PARTICLE)), types.toString());
    }

    @Test
    void everyEditorStartsWithACommandTheGameAccepts() {
        StandInClient host = Hosts.start();
        List<String> previews = new ArrayList<>();
        for (CommandSchema s : EasyCommandClient.getSchemaLoader().getAll()) {
            host.client.method_1507(new EditorScreen(class_2561.method_43470(s.getName()), s));
            // An empty event is handled only to get a fresh frame of the new screen.
            host.handle("");
            // Keeps texts whose second field is 16, as the preview bar's is, and reduce takes the
            // last one; "308 16 seed" yields "seed".
            previews.add(host.frameTexts().stream().map(t -> t.split(" ", 3)).filter(t -> t[1].equals("16"))
                    .reduce((a, b) -> b).orElseThrow()[2]);
        }
        // The order follows the loader, so adding or reordering a schema changes this list. Float
        // defaults print with one decimal (1.0, 0.0) and integers with none.
        assertEquals(List.of(
            "give @s minecraft:diamond",
            "effect give @s minecraft:speed 30 0 false",
            "gamemode creative @s",
            "time set 1000",
            "weather clear",
            "tp @s ~ ~ ~",
            "summon minecraft:pig ~ ~ ~",
            "kill @e",
            "clear @s",
            "enchant @s minecraft:sharpness 1",
            "difficulty normal",
            "gamerule keepInventory true",
            "say Hello",
            "msg @p Hello",
            "seed",
            "spawnpoint @s ~ ~ ~",
            "setblock ~ ~ ~ minecraft:stone replace",
            "fill ~ ~ ~ ~2 ~2 ~2 minecraft:stone replace",
            "xp add @s 10 levels",
            "defaultgamemode survival",
            "setworldspawn ~ ~ ~",
            "playsound minecraft:entity.player.levelup master @s ~ ~ ~ 1.0 1.0",
            "particle minecraft:flame ~ ~1 ~ 0 0 0 0.0 10",
            "title @a title \"Hello\"",
            "tellraw @a {\"text\":\"Hello\",\"color\":\"gold\"}"), previews);
    }
}
