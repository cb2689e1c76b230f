// Stand-in for Minecraft 1.21.9's Registry, not the real game.
package net.minecraft;

import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    class_2960 method_10221(T value);

    Set<class_2960> method_10235();
}
