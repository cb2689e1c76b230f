/*
 * Category each command schema belongs to; Gson maps lowercase JSON names such as "teleport" onto
 * these constants, and an unlisted name deserializes as null.
 */
package com.telteza.easycommand.schema;

import com.google.gson.annotations.SerializedName;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum CommandCategory {
    @SerializedName("player") PLAYER,
    @SerializedName("item") ITEM,
    @SerializedName("world") WORLD,
    @SerializedName("entity") ENTITY,
    @SerializedName("teleport") TELEPORT,
    @SerializedName("other") OTHER
}
