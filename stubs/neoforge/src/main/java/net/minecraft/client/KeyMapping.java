// Stand-in for Minecraft's KeyMapping: a named key binding counting its presses; not the real class.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * The category is dropped and the key is fixed, whereas Minecraft's mappings keep their category
 * and can be rebound.
 */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        ALL.add(this);
    }

    /** The host's key press: every mapping on that key counts a click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : ALL) if (m.key.equals(key)) m.clickCount++;
    }

    public String getName() { return name; }
    public InputConstants.Key getKey() { return key; }
    public boolean isUnbound() { return key.equals(InputConstants.UNKNOWN); }
    public boolean matches(KeyEvent event) { return !isUnbound() && event.key() == key.getValue(); }
    public Component getTranslatedKeyMessage() { return key.getDisplayName(); }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
