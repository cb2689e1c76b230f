// Stand-in for Minecraft 1.21.9's ClientPlayNetworkHandler: the server side is a list of the commands sent, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    /** Commands that reached the server, without their slash (host part). */
    public final List<String> sent = new ArrayList<>();

    public void method_45730(String command) {
        sent.add(command);
        System.out.println("command: /" + command);
    }
}
