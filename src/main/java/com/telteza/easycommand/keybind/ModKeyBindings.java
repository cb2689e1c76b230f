/*
 * Creates the editor key binding and registers it with Fabric's KeyBindingHelper, keeping the
 * returned binding in a static field that the client tick handler polls.
 */
package com.telteza.easycommand.keybind;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ModKeyBindings {

    public static class_304 openEditorKey;

    /**
     * Must run before the first client tick, because the tick handler dereferences openEditorKey,
     * which stays null until this assignment.
     */
    public static void register() {
        // 使用 Fabric KeyBindingHelper 注册按键绑定
        openEditorKey = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "easycommand.key.open_editor",          // 翻译键
                        class_3675.class_307.field_1668,        // 按键类型
                        GLFW.GLFW_KEY_K,                        // 默认按键: K
                        new class_304.class_11900(              // 按键分类
                                class_2960.method_60655("easycommand", "key")
                        )
                )
        );
    }
}
