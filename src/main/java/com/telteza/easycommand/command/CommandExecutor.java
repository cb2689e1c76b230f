/*
 * Sends a command string through the client's network handler and records it in history, plus a
 * helper that prints a prefixed chat line to the local player.
 */
package com.telteza.easycommand.command;

import com.telteza.easycommand.history.HistoryEntry;
import com.telteza.easycommand.history.HistoryManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class CommandExecutor {

    /**
     * 执行命令
     */
    public static boolean execute(String command) {
        class_310 client = class_310.method_1551();
        // With field_1724 null nothing is sent or recorded; true only means the command was handed
        // off, since no result is checked.
        if (client.field_1724 == null) return false;

        // 通过 ClientPlayNetworkHandler 发送命令
        client.field_1724.field_3944.method_45730(command);

        // 记录到历史
        var hm = HistoryManager.getInstance();
        // Recording is skipped if no HistoryManager has been constructed; otherwise each call
        // rewrites the whole history file.
        if (hm != null) {
            hm.add(new HistoryEntry(command));
            hm.save();
        }

        return true;
    }

    /**
     * 发送反馈消息到游戏内
     */
    public static void sendFeedback(String message) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("§b[EasyCommand]§r " + message), false);
        }
    }
}
