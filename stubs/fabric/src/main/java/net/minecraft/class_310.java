// Stand-in for Minecraft's MinecraftClient; not the real class.
package net.minecraft;

import java.io.PrintStream;
import java.net.URL;
import java.util.Optional;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public PrintStream out = System.out;
    private final class_1041 window;
    private final class_1060 textures = new class_1060();
    private final class_1076 language = new class_1076();
    private final class_3300 resources = id -> {
        URL url = class_310.class.getClassLoader().getResource("assets/" + id.ns() + "/" + id.path());
        return url == null ? Optional.empty() : Optional.of(new class_3298(url));
    };

    public class_310(long windowHandle) {
        window = new class_1041(windowHandle);
        instance = this;
    }
    public static class_310 method_1551() { return instance; }
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        // Always 427 by 240 here; Minecraft passes the window's current scaled size and first
        // tells the old screen it was removed.
        if (screen != null) screen.method_25423(this, 427, 240); // the GUI-scaled window size
    }
    public class_3300 method_1478() { return resources; }
    public class_1076 method_1526() { return language; }
    public class_1060 method_1531() { return textures; }
    public class_1041 method_22683() { return window; }
    public void print(String line) { out.println(line); }
}
