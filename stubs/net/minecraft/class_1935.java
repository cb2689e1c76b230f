// Stand-in for Minecraft 1.21.9's ItemConvertible, not the real game.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
