// Stand-in for Fabric API's KeyBindingHelper; not the real thing (the binding is already known once made).
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 binding) { return binding; }
}
