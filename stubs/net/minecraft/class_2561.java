// Stand-in for Minecraft 1.21.9's Text: translation keys come from assets/<mod id>/lang/en_us.json on the classpath, not the real game.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.launch.StandInClient;

/**
 * Texts resolve translation keys only from the en_us.json of each mod on the classpath, unlike the
 * game, which also loads its own language files.
 */
public interface class_2561 {
    String getString();

    static class_2561 method_43470(String text) { return () -> text; }

    static class_2561 method_43471(String key) { return () -> Language.ENTRIES.getOrDefault(key, key); }

    static class_2561 method_43469(String key, Object... args) {
        return () -> {
            String pattern = Language.ENTRIES.get(key);
            // Arguments go through String.format, unlike the game, which fills only %s and %1$s
            // style placeholders.
            return pattern == null ? key : String.format(pattern, args);
        };
    }
}

/** The language entries of every mod on the classpath (host part). */
final class Language {
    static final Map<String, String> ENTRIES = load();

    private static Map<String, String> load() {
        Gson gson = new Gson();
        Map<String, String> entries = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        try {
            for (JsonObject mod : StandInClient.mods()) {
                URL lang = loader.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (lang == null) continue;
                try (Reader r = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                    gson.fromJson(r, JsonObject.class).entrySet()
                            .forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the language files", e);
        }
        return entries;
    }
}
