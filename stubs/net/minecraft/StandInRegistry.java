// Stand-in for Minecraft 1.21.9's registries (host part): entries by id, in the order they were added, not the real game.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StandInRegistry<T> implements class_7922<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public void add(String path, T value) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override public class_2960 method_10221(T value) { return ids.get(value); }
    @Override public Set<class_2960> method_10235() { return byId.keySet(); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
