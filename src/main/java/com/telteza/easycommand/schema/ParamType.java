/*
 * Kinds of parameter a schema can declare, each bound by @SerializedName to the lowercase string
 * used in schema JSON, so "entity_selector" maps to ENTITY_SELECTOR. Gson yields null for a type
 * string not listed here, so ParamDef.getType can return null.
 */
package com.telteza.easycommand.schema;

import com.google.gson.annotations.SerializedName;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum ParamType {
    @SerializedName("string") STRING,
    @SerializedName("integer") INTEGER,
    @SerializedName("float") FLOAT,
    @SerializedName("boolean") BOOLEAN,
    @SerializedName("enum") ENUM,
    @SerializedName("entity_selector") ENTITY_SELECTOR,
    @SerializedName("entity_type") ENTITY_TYPE,
    @SerializedName("item") ITEM,
    @SerializedName("block") BLOCK,
    @SerializedName("position") POSITION,
    @SerializedName("rotation") ROTATION,
    @SerializedName("nbt_compound") NBT_COMPOUND,
    @SerializedName("enchantment") ENCHANTMENT,
    @SerializedName("text_component") TEXT_COMPONENT,
    @SerializedName("color") COLOR,
    @SerializedName("uuid") UUID,
    @SerializedName("sound") SOUND,
    @SerializedName("particle") PARTICLE
}
