package com.telteza.easycommand.schema;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * One command as described by a schema file; Gson fills the fields.
 */
@Environment(EnvType.CLIENT)
public class CommandSchema {
    private String name;
    private String description;
    private CommandCategory category;
    private List<ParamDef> parameters;

    public String getName() { return name; }
    public String getDescription() { return description; }
    public CommandCategory getCategory() { return category; }
    public List<ParamDef> getParameters() { return parameters; }
}
