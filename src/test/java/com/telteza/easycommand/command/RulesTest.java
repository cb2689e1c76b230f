/*
 * Checks value rules piece by piece: how CommandBuilder joins values, number clamping and optional
 * blanks in the number widgets, level keeping in EnchantmentWidget, filter pruning in
 * EntitySelectorWidget and round-tripping in GiveComponentsWidget. Widgets are built straight from
 * ParamDef JSON through Gson, so only the build test starts a client, to get the loaded give and
 * enchant schemas.
 */
package com.telteza.easycommand.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.telteza.easycommand.EasyCommandClient;
import com.telteza.easycommand.Hosts;
import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.ui.widget.EnchantmentWidget;
import com.telteza.easycommand.ui.widget.EntitySelectorWidget;
import com.telteza.easycommand.ui.widget.FloatWidget;
import com.telteza.easycommand.ui.widget.GiveComponentsWidget;
import com.telteza.easycommand.ui.widget.IntegerWidget;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class RulesTest {
    static ParamDef param(String json) { return new Gson().fromJson(json, ParamDef.class); }

    @Test
    void buildLeavesOutEmptyValuesAndJoinsEnchantmentsAndComponents() {
        Hosts.start();
        CommandBuilder give = new CommandBuilder(EasyCommandClient.getSchemaLoader().get("give"));
        give.setValue("target", "@p");
        give.setValue("item", "minecraft:stick");
        // An empty value is skipped entirely, so no trailing space appears.
        give.setValue("components", "");
        assertEquals("give @p minecraft:stick", give.build());
        give.setValue("components", "[minecraft:enchantments={\"minecraft:sharpness\":2}]");
        give.setValue("count", "3");
        // The components text is glued to the item while count gets a space.
        assertEquals("give @p minecraft:stick[minecraft:enchantments={\"minecraft:sharpness\":2}] 3", give.build());

        CommandBuilder enchant = new CommandBuilder(EasyCommandClient.getSchemaLoader().get("enchant"));
        enchant.setValue("target", "@s");
        // Split at the last colon: "minecraft:fortune:3" becomes "minecraft:fortune" and " 3".
        enchant.setValue("enchantment", "minecraft:fortune:3");
        assertEquals("enchant @s minecraft:fortune 3", enchant.build());
    }

    @Test
    void numbersStayInTheirBoundsAndAnOptionalMinimumIsLeftOut() {
        IntegerWidget count = new IntegerWidget(param("{\"key\":\"c\",\"optional\":true,\"min\":1,\"max\":64}"));
        assertEquals("", count.getValue());
        count.setValue("99");
        // Above max clamps, 99 to 64; an empty optional value stays empty rather than becoming
        // min.
        assertEquals("64", count.getValue());
        count.setValue("");
        assertEquals("", count.getValue());
        IntegerWidget duration = new IntegerWidget(param("{\"key\":\"d\",\"min\":1,\"max\":100,\"maxLabel\":\"infinite\"}"));
        duration.setValue("-5");
        assertEquals("1", duration.getValue());
        duration.setValue("100");
        // -5 was raised to min 1; at max the widget returns maxLabel instead of 100.
        assertEquals("infinite", duration.getValue());

        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, and the expected "2.0" shows FloatWidget
        // output must not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            FloatWidget volume = new FloatWidget(param("{\"key\":\"v\",\"optional\":true,\"min\":0.5,\"max\":2}"));
            assertEquals("", volume.getValue());
            volume.setValue("7");
            assertEquals("2.0", volume.getValue());
            volume.setValue("");
            assertEquals("", volume.getValue());
        } finally {
            // Restored in finally so a failed assertion cannot leave GERMANY set for later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    void enchantmentLevelIsTheNumberAfterTheLastColon() {
        EnchantmentWidget enchantment = new EnchantmentWidget(param("{\"key\":\"e\",\"defaultValue\":\"minecraft:fortune\"}"));
        // A value with no level gets level 1.
        assertEquals("minecraft:fortune:1", enchantment.getValue());
        enchantment.setValue("minecraft:mending:3");
        enchantment.setValue("minecraft:sharpness");
        // A new id without a level, or with an empty one after the colon, keeps the level held, 3.
        assertEquals("minecraft:sharpness:3", enchantment.getValue());
        enchantment.setValue("minecraft:unbreaking:");
        assertEquals("minecraft:unbreaking:3", enchantment.getValue());
    }

    @Test
    void entitySelectorTextKeepsFiltersAndLeavesOutEmptyOnes() {
        EntitySelectorWidget selector = new EntitySelectorWidget(param("{\"key\":\"t\"}"));
        assertEquals("@s", selector.getValue());
        // Empty filters such as tag= and name= are dropped.
        selector.setValue("@e[tag=,type=minecraft:cow,name=]");
        assertEquals("@e[type=minecraft:cow]", selector.getValue());
    }

    @Test
    void componentsReadBackEscapedTextAndReplaceWhatWasSet() {
        GiveComponentsWidget components = new GiveComponentsWidget(param("{\"key\":\"components\"}"));
        // An escaped quote and backslash, two lore lines and two enchantments must read back
        // exactly.
        String text = "[minecraft:custom_name={\"text\":\"a\\\"b\\\\c\",\"color\":\"red\"},"
                + "minecraft:lore=[{\"text\":\"x\",\"color\":\"gold\"},{\"text\":\"y\",\"color\":\"aqua\"}],"
                + "minecraft:enchantments={\"minecraft:sharpness\":5,\"minecraft:unbreaking\":2}]";
        components.setValue(text);
        assertEquals(text, components.getValue());
        // Empty replaces what was set rather than merging.
        components.setValue("");
        assertEquals("", components.getValue());
    }
}
