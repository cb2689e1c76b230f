// Stand-in for Minecraft 1.21.9's DynamicRegistryManager, not the real game.
package net.minecraft;

public interface class_5455 {
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);
}
