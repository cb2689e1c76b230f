/*
 * Lists block, entity type and enchantment ids, and one stack per item, from the game's
 * registries, each sorted by the text of its id so that browsers show a stable alphabetical order.
 * Block, entity type and item lists come from static registry fields. Enchantment ids are reached
 * through the client's loaded world. All three id lists go through the private sorted helper.
 */
package com.telteza.easycommand.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Ids and stacks read from the game's registries, sorted by id. Enchantments live in the world's
 * registries, so they need a world.
 */
@Environment(EnvType.CLIENT)
public class RegistryHelper {

    public static List<class_2960> getAllBlockIds() { return sorted(class_7923.field_41175.method_10235()); }

    public static List<class_2960> getAllEntityTypeIds() { return sorted(class_7923.field_41177.method_10235()); }

    public static List<class_2960> getAllEnchantmentIds() {
        // Dereferences field_1687 without a check, so it must be non-null whenever this is called.
        return sorted(class_310.method_1551().field_1687.method_30349().method_30530(class_7924.field_41265).method_10235());
    }

    public static List<class_1799> getAllItems() {
        List<class_1799> stacks = new ArrayList<>();
        for (class_1792 item : class_7923.field_41178) stacks.add(new class_1799(item));
        // Sorts by the full id text with its namespace, so "minecraft:apple" comes before
        // "minecraft:stick".
        stacks.sort(Comparator.comparing(s -> class_7923.field_41178.method_10221(s.method_7909()).toString()));
        return stacks;
    }

    private static List<class_2960> sorted(Collection<class_2960> ids) {
        List<class_2960> list = new ArrayList<>(ids);
        // Comparing toString() orders by namespace and then by path, as one string: "a:z" precedes
        // "b:a".
        list.sort(Comparator.comparing(class_2960::toString));
        return list;
    }
}
