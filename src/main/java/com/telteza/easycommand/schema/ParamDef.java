/*
 * Gson-filled description of one command parameter: its type, key, label and default, plus fields
 * marked for some kinds only, such as numeric bounds, enum options, selector flags and a dependsOn
 * condition. Every field is exposed through a getter alone and is left null or false when the JSON
 * omits it.
 */
package com.telteza.easycommand.schema;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Schema 中的参数定义
 */
@Environment(EnvType.CLIENT)
public class ParamDef {
    private ParamType type;
    private String key;
    private String label;
    private String description;
    private boolean optional;
    private String defaultValue;

    // 数值参数
    private Double min, max, step;

    // 枚举参数
    private List<EnumOption> options;

    // 条件显示
    @Environment(EnvType.CLIENT)
    public static class Dependency {
        private String key;
        private List<String> values;
        public String getKey() { return key; }
        public List<String> getValues() { return values; }
    }

    // 实体选择器参数
    private boolean includeRotation;
    private boolean singleTarget;

    // 最大值标签
    private String maxLabel;

    private Dependency dependsOn; // 条件显示

    public Dependency getDependsOn() { return dependsOn; }

    public ParamType getType() { return type; }
    public String getKey() { return key; }
    public String getLabel() { return label; }
    public String getDescription() { return description; }
    public boolean isOptional() { return optional; }
    public String getDefaultValue() { return defaultValue; }
    public Double getMin() { return min; }
    public Double getMax() { return max; }
    public Double getStep() { return step; }
    public String getMaxLabel() { return maxLabel; }
    public List<EnumOption> getOptions() { return options; }
    public boolean isIncludeRotation() { return includeRotation; }
    public boolean isSingleTarget() { return singleTarget; }

    @Environment(EnvType.CLIENT)
    public static class EnumOption {
        private String value;
        private String label;
        public String getValue() { return value; }
        public String getLabel() { return label; }
    }
}
