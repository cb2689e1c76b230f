package com.telteza.easycommand.history;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * One executed command and when it ran (epoch milliseconds), as stored in history.json.
 */
@Environment(EnvType.CLIENT)
public class HistoryEntry {
    private final String command;
    private final long timestamp;

    public HistoryEntry(String command) {
        this.command = command;
        this.timestamp = System.currentTimeMillis();
    }

    public String getCommand() { return command; }
    public long getTimestamp() { return timestamp; }
}
