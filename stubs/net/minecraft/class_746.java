// Stand-in for Minecraft 1.21.9's ClientPlayerEntity: chat messages are printed and kept, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 {
    public final class_634 field_3944 = new class_634();
    /** Chat messages received (host part). */
    public final List<String> chat = new ArrayList<>();

    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.getString());
        System.out.println("chat: " + message.getString());
    }
}
