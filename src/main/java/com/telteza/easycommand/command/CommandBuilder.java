package com.telteza.easycommand.command;

import com.telteza.easycommand.schema.CommandSchema;
import com.telteza.easycommand.schema.ParamDef;
import com.telteza.easycommand.schema.ParamType;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Holds parameter values by key and builds the command text, without the leading slash.
 */
@Environment(EnvType.CLIENT)
public class CommandBuilder {
    private final CommandSchema schema;
    private final Map<String, String> values = new HashMap<>();

    public CommandBuilder(CommandSchema schema) { this.schema = schema; }

    public void setValue(String key, String value) { values.put(key, value); }

    public String getValue(String key) { return values.get(key); }

    public Map<String, String> getAllValues() { return new HashMap<>(values); }

    /**
     * The schema's name, then each non-empty value in schema order, joined by spaces. An
     * enchantment value "id:level" is written "id level", as /enchant reads it, and an item
     * components value follows the item with no space: "minecraft:stick[...]".
     */
    public String build() {
        StringBuilder sb = new StringBuilder(schema.getName());
        for (ParamDef p : schema.getParameters()) {
            String v = values.get(p.getKey());
            if (v == null || v.isEmpty()) continue;
            if (p.getType() == ParamType.ENCHANTMENT) {
                int colon = v.lastIndexOf(':');
                v = v.substring(0, colon) + " " + v.substring(colon + 1);
            }
            if (p.getType() != ParamType.NBT_COMPOUND) sb.append(' ');
            sb.append(v);
        }
        return sb.toString();
    }
}
