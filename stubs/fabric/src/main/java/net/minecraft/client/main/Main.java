// Stand-in for Minecraft's client main class: the example host (loads fabric.mod.json's entrypoints,
// makes one world, one player and the window, then runs commands from standard input). Not the real thing.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;

import org.lwjgl.glfw.GLFW;

/**
 * Unlike Minecraft's client Main, which parses launch options and runs the game loop, this opens a
 * hidden GLFW window, runs the mod's entrypoints once, and then builds one world and one player
 * and runs text commands that print their results; run does the same but returns what was printed.
 */
public final class Main {
    private static class_310 client;
    private static final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();
    private static class_3222 player;
    private static class_746 clientPlayer;
    private static int mouseX, mouseY;

    public static void main(String[] args) throws IOException {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) exec(line);
    }

    /** Runs the command lines in a fresh world and returns what was printed. */
    public static synchronized String run(String... lines) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every call resets the worlds, held keys, open screen and players, but it keeps the
        // client and the entrypoints from the first start.
        start();
        client.out = new PrintStream(out, true);
        for (String line : lines) exec(line);
        client.out = System.out;
        return out.toString();
    }

    private static void start() {
        if (client == null) {
            if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW cannot start: no display (run under xvfb-run)");
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            client = new class_310(GLFW.glfwCreateWindow(854, 480, "Minecraft", 0, 0));
            class_1802.field_8162.method_8389();
            for (String side : new String[] {"main", "client"}) {
                class_3300.eachJson("fabric.mod.json", o -> {
                    JsonObject json = o.getAsJsonObject("entrypoints");
                    if (json != null && json.has(side)) json.getAsJsonArray(side).forEach(e -> entrypoint(e.getAsString()));
                });
            }
        }
        worlds.clear();
        class_3675.PRESSED.clear();
        client.field_1755 = null;
        class_1661 inventory = new class_1661();
        player = new class_3222(world(class_1937.field_25179), inventory);
        clientPlayer = new class_746(new class_1937(player.world.blocks, class_1937.field_25179, true), inventory);
        client.field_1724 = clientPlayer;
        ServerPlayNetworking.connected = player;
        tick();
    }

    private static void entrypoint(String className) {
        Object o;
        try {
            o = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the mod's entrypoints", e);
        }
        if (o instanceof ModInitializer m) m.onInitialize(); else ((ClientModInitializer) o).onInitializeClient();
    }

    /** A dimension of the world: a stone floor at y = 63. */
    private static class_3218 world(class_5321<class_1937> key) {
        return worlds.computeIfAbsent(key, k -> {
            class_3218 w = new class_3218(new HashMap<>(), k);
            for (int x = -128; x <= 128; x++) for (int z = -128; z <= 128; z++) w.blocks.put(new class_2338(x, 63, z), class_2246.field_10340.method_9564());
            return w;
        });
    }

    private static void exec(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) return;
        client.print("> " + line.trim());
        try {
            command(a, line.trim());
        } catch (RuntimeException e) {
            client.print("error: " + (e instanceof IllegalArgumentException || e instanceof IllegalStateException ? e.getMessage() : e));
        }
    }

    private static void command(String[] a, String line) {
        class_1661 inv = player.method_31548();
        class_437 screen = client.field_1755;
        switch (a[0]) {
            case "give" -> {
                class_1799 s = new class_1799(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                if (a.length > 3) s.method_7974(Integer.parseInt(a[3]));
                inv.method_7394(s);
            }
            case "slot" -> inv.selected = Integer.parseInt(a[1]);
            case "offhand" -> inv.method_5447(40, new class_1799(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "sneak" -> player.sneaking = clientPlayer.sneaking = a[1].equals("on");
            case "gamemode" -> player.creative = clientPlayer.creative = a[1].equals("creative");
            case "dimension" -> {
                class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_12829(a[1]));
                player.world = world(key);
                clientPlayer.world = new class_1937(player.world.blocks, key, true);
            }
            case "setblock" -> player.world.method_8652(pos(a), block(a[4]).method_9564(), 3);
            case "block" -> client.print("block " + pos(a) + ": " + player.world.method_8320(pos(a)));
            case "use" -> {
                class_1792 item = player.method_6047().method_7909();
                // The client player acts first and then the server player, with no network between
                // them, unlike the real client, which sends the use to the server.
                for (class_1657 p : new class_1657[] {clientPlayer, player}) {
                    if (a.length < 5 || item.method_7884(new class_1838(p.world, p, pos(a), face(a[4]))) == class_1269.field_5811) {
                        item.method_7836(p.world, p, class_1268.field_5808);
                    }
                }
            }
            case "inv" -> {
                for (int i = 0; i < inv.method_5439(); i++) {
                    class_1799 s = inv.method_5438(i);
                    if (!s.method_7960()) client.print("slot " + i + (i == inv.selected ? "*" : "") + ": " + s + " \"" + s.method_7964().getString() + "\"");
                }
            }
            case "key" -> key(a[1], a.length > 2 ? a[2] : "tap");
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    tick();
                    LockSupport.parkNanos(50_000_000); // a tick is 50 ms of the clock that animations read
                }
            }
            case "type" -> line.substring(4).trim().codePoints().forEach(c -> screen(screen).method_25400(new class_11905(c)));
            case "click" -> {
                class_11909 c = click(a, a.length > 3 ? Integer.parseInt(a[3]) : 0);
                screen(screen).method_25394(new class_332(), mouseX, mouseY, 0); // the frame drawn before the click lands
                screen.method_25402(c, false);
                if (client.field_1755 == screen) screen.method_25406(c);
            }
            case "drag" -> {
                int fromX = mouseX, fromY = mouseY;
                class_11909 c = click(a, 0);
                screen(screen).method_25403(c, mouseX - fromX, mouseY - fromY);
            }
            case "scroll" -> screen(screen).method_25401(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]));
            case "render" -> {
                if (a.length > 2) {
                    mouseX = Integer.parseInt(a[1]);
                    mouseY = Integer.parseInt(a[2]);
                }
                class_332 g = new class_332();
                screen(screen).method_25394(g, mouseX, mouseY, 0);
                g.ops.forEach(op -> client.print("  " + op));
            }
            case "screen" -> client.print("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
    }

    private static void tick() {
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(l -> l.onEndTick(client));
    }

    /** A key by its GLFW name (V, ESCAPE, LEFT ...), with ctrl+ and shift+ prefixes; tapped, or only pressed or released. */
    private static void key(String spec, String how) {
        List<Integer> held = new ArrayList<>();
        for (; spec.contains("+"); spec = spec.substring(spec.indexOf('+') + 1)) held.add(spec.startsWith("ctrl+") ? GLFW.GLFW_KEY_LEFT_CONTROL : GLFW.GLFW_KEY_LEFT_SHIFT);
        int code;
        try {
            code = GLFW.class.getField("GLFW_KEY_" + spec.toUpperCase()).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown key " + spec);
        }
        if (!how.equals("up")) {
            class_3675.PRESSED.addAll(held);
            class_3675.PRESSED.add(code);
            if (client.field_1755 != null) client.field_1755.method_25404(new class_11908(code));
            else class_304.press(code);
        }
        if (!how.equals("down")) {
            tick();
            class_3675.PRESSED.remove(code);
            class_3675.PRESSED.removeAll(held);
        }
    }

    private static class_11909 click(String[] a, int button) {
        mouseX = Integer.parseInt(a[1]);
        mouseY = Integer.parseInt(a[2]);
        return new class_11909(mouseX, mouseY, button, class_3675.PRESSED.contains(GLFW.GLFW_KEY_LEFT_SHIFT));
    }

    private static class_437 screen(class_437 screen) {
        if (screen == null) throw new IllegalStateException("no screen open");
        return screen;
    }

    private static class_1792 item(String id) {
        class_1792 item = class_7923.field_41178.method_63535(class_2960.method_12829(id));
        if (item == class_1802.field_8162) throw new IllegalArgumentException("unknown item " + id);
        return item;
    }

    private static class_2248 block(String id) {
        class_2248 block = class_7923.field_41175.method_63535(class_2960.method_12829(id));
        if (block == class_2246.field_10124 && !id.endsWith("air")) throw new IllegalArgumentException("unknown block " + id);
        return block;
    }

    private static class_2338 pos(String[] a) {
        return new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static class_2350 face(String name) {
        int i = List.of("down", "up", "north", "south", "west", "east").indexOf(name);
        if (i < 0) throw new IllegalArgumentException("unknown face " + name);
        return class_2350.values()[i];
    }
}
