// Stand-in for the Minecraft client and Fabric Loader's launcher, not the real game: it creates a
// client with a player in a world, fills the registries with a few vanilla entries, starts each
// `client` entrypoint of fabric.mod.json, then takes one input event a line from standard input.
// After each event it runs one client tick and renders the open screen once at the mouse, as the
// game does every frame. The screen is 640 x 360 GUI pixels.
//
// Events: key <glfw code> | type <text> | click <x> <y> | drag <x1> <y1> <x2> <y2>
//         | scroll <x> <y> <amount> | print (the texts of the last frame, top to bottom)
package net.fabricmc.loader.launch;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.StandInRegistry;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1887;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2396;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class StandInClient {
    public final class_310 client = new class_310();
    private int mouseX, mouseY;
    private class_332 lastFrame = new class_332();

    public static void main(String[] args) throws Exception {
        StandInClient host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) host.handle(line);
    }

    /** Creates the client in a world and starts every client entrypoint. */
    public static StandInClient start() throws Exception {
        fillRegistries();
        class_304.REGISTERED.clear();
        StandInClient host = new StandInClient();
        host.client.field_1724 = new class_746();
        StandInRegistry<class_1887> enchantments = new StandInRegistry<>();
        addAll(enchantments, class_1887::new, "sharpness", "protection", "efficiency", "unbreaking", "mending", "fortune");
        host.client.field_1687 = new class_638(new class_5455() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
                if ((Object) key == class_7924.field_41265) return (class_2378<E>) enchantments;
                throw new IllegalStateException("Missing registry: " + key);
            }
        });
        for (JsonObject mod : mods()) {
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                Object init = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
                ((ClientModInitializer) init).onInitializeClient();
            }
        }
        host.frame();
        return host;
    }

    /** The fabric.mod.json of every mod on the classpath. */
    public static List<JsonObject> mods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        Enumeration<URL> files = StandInClient.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader r = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mods.add(new Gson().fromJson(r, JsonObject.class));
            }
        }
        return mods;
    }

    private static void fillRegistries() {
        if (!class_7923.field_41175.method_10235().isEmpty()) return;
        addAll(class_7923.field_41175, class_2248::new, "stone", "dirt", "grass_block", "oak_planks", "glass", "diamond_block");
        addAll(class_7923.field_41178, class_1792::new, "diamond", "diamond_sword", "apple", "bread", "stick", "iron_pickaxe");
        addAll(class_7923.field_41177, class_1299::new, "pig", "cow", "zombie", "skeleton", "creeper", "villager");
        addAll(class_7923.field_41172, class_3414::new, "entity.player.levelup", "block.note_block.bell", "entity.experience_orb.pickup", "ui.button.click");
        addAll(class_7923.field_41180, class_2396::new, "flame", "heart", "happy_villager", "explosion", "smoke");
    }

    private static <T> void addAll(class_2378<? super T> registry, Supplier<T> factory, String... paths) {
        @SuppressWarnings("unchecked")
        StandInRegistry<T> r = (StandInRegistry<T>) registry;
        for (String path : paths) r.add(path, factory.get());
    }

    /** Takes one input event, then runs a tick and renders a frame. */
    public void handle(String line) {
        String[] a = line.trim().split("\\s+");
        class_437 screen = client.field_1755;
        switch (a[0]) {
            case "key" -> {
                int code = Integer.parseInt(a[1]);
                if (screen == null) class_304.onKeyPressed(code);
                else screen.method_25404(new class_11908(code, 0, 0));
            }
            case "type" -> line.trim().substring(4).trim().codePoints().forEach(cp -> {
                if (client.field_1755 != null) client.field_1755.method_25400(new class_11905(cp, 0));
            });
            case "click" -> {
                moveTo(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                if (screen != null) screen.method_25402(new class_11909(mouseX, mouseY, 0), false);
                if (client.field_1755 != null) client.field_1755.method_25406(new class_11909(mouseX, mouseY, 0));
            }
            case "drag" -> {
                moveTo(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                int toX = Integer.parseInt(a[3]), toY = Integer.parseInt(a[4]);
                if (screen != null) {
                    screen.method_25402(new class_11909(mouseX, mouseY, 0), false);
                    screen.method_25403(new class_11909(toX, toY, 0), toX - mouseX, toY - mouseY);
                    screen.method_25406(new class_11909(toX, toY, 0));
                }
                mouseX = toX; mouseY = toY;
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(a[1]); mouseY = Integer.parseInt(a[2]);
                if (screen != null) screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(a[3]));
            }
            case "print" -> frameTexts().forEach(System.out::println);
            case "" -> {}
            default -> System.out.println("unknown event: " + line);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        frame();
    }

    private void moveTo(int x, int y) {
        mouseX = x; mouseY = y;
        frame();
    }

    private void frame() {
        lastFrame = new class_332();
        if (client.field_1755 != null) client.field_1755.method_25394(lastFrame, mouseX, mouseY, 0);
    }

    /** The texts of the last frame, top to bottom, each as "y x text". */
    public List<String> frameTexts() {
        return lastFrame.texts.stream()
                .sorted(Comparator.comparingInt(class_332.DrawnText::y).thenComparingInt(class_332.DrawnText::x))
                .map(t -> t.y() + " " + t.x() + " " + t.text())
                .toList();
    }
}
