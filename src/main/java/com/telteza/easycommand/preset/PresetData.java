package com.telteza.easycommand.preset;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A saved preset: its name, the schema it belongs to and the parameter values by key.
 */
@Environment(EnvType.CLIENT)
public class PresetData {
    private final String name;
    private final String commandName;
    private final Map<String, String> paramValues;

    public PresetData(String name, String commandName, Map<String, String> paramValues) {
        this.name = name;
        this.commandName = commandName;
        this.paramValues = paramValues;
    }

    public String getName() { return name; }
    public String getCommandName() { return commandName; }
    public Map<String, String> getParamValues() { return paramValues; }
}
