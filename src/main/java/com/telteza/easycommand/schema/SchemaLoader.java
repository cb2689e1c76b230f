/*
 * Reads a fixed list of command schemas bundled as JSON resources and indexes them by command name
 * and by category. loadAll resets both maps and must run before any lookup; a missing resource is
 * logged and skipped, and a parse failure is logged per command without stopping the rest. Order
 * within both indexes follows the builtinCommands array.
 */
package com.telteza.easycommand.schema;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class SchemaLoader {

    private static final Gson GSON = new GsonBuilder().create();
    private static final Logger LOGGER = LoggerFactory.getLogger("easycommand|SchemaLoader");
    private static final String SCHEMA_PATH = "schemas";

    /**
     * If two files share a name, the later one replaces the earlier here, yet both stay in
     * byCategory.
     */
    private final Map<String, CommandSchema> schemas = new LinkedHashMap<>();
    private final Map<CommandCategory, List<CommandSchema>> byCategory = new EnumMap<>(CommandCategory.class);

    /**
     * 加载所有内置 Schema（从 JAR 内的 /assets/easycommand/schemas/）
     */
    public void loadAll() {
        schemas.clear();
        byCategory.clear();

        // 列出所有内置 Schema 文件
        String[] builtinCommands = {
                "give", "effect", "gamemode", "time", "weather", "tp",
                "summon", "kill", "clear", "enchant", "difficulty",
                "gamerule", "say", "msg", "seed", "spawnpoint",
                "setblock", "fill", "xp", "defaultgamemode", "setworldspawn",
                "playsound", "particle", "title", "tellraw"
        };

        for (String cmd : builtinCommands) {
            try {
                String path = "/assets/easycommand/schemas/" + cmd + ".json";
                var stream = getClass().getResourceAsStream(path);
                if (stream == null) {
                    LOGGER.warn("Schema 文件未找到: {}", path);
                    continue;
                }
                // try-with-resources closes the reader and, with it, the resource stream.
                try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                    CommandSchema schema = GSON.fromJson(reader, CommandSchema.class);
                    schemas.put(schema.getName(), schema);
                    // A missing or unrecognised category deserializes as null; EnumMap rejects
                    // null keys, so this throws after the put above, leaving the schema in schemas
                    // but not in byCategory.
                    byCategory.computeIfAbsent(schema.getCategory(), k -> new ArrayList<>()).add(schema);
                }
            } catch (Exception e) {
                LOGGER.error("加载 Schema 失败: {}", cmd, e);
            }
        }
        LOGGER.info("已加载 {} 条命令 Schema", schemas.size());
    }

    public CommandSchema get(String name) { return schemas.get(name); }

    public Collection<CommandSchema> getAll() { return Collections.unmodifiableCollection(schemas.values()); }

    /**
     * Categories with no schemas get a shared empty list; non-empty results are the live internal
     * lists.
     */
    public List<CommandSchema> getByCategory(CommandCategory category) {
        return byCategory.getOrDefault(category, Collections.emptyList());
    }

    public int getCommandCount() { return schemas.size(); }

    /**
     * 搜索命令（按名称或描述匹配，不区分大小写）
     */
    public List<CommandSchema> search(String query) {
        // A null query throws; a schema with a null description also throws unless its name
        // already matched, because the || skips the description check.
        String lower = query.toLowerCase();
        List<CommandSchema> results = new ArrayList<>();
        for (CommandSchema s : schemas.values()) {
            if (s.getName().toLowerCase().contains(lower) ||
                s.getDescription().toLowerCase().contains(lower)) {
                results.add(s);
            }
        }
        return results;
    }
}
