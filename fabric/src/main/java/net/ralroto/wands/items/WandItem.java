/*
 * Using the wand on a block picks the wand state for the side: ClientRender.wand when method_8608
 * is true, otherwise the per-player Wand.of. It then runs Wand.use with the clicked position, face
 * and stack. A missing player, or a client wand not yet made, returns the other result without
 * acting.
 */
package net.ralroto.wands.items;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.ralroto.wands.client.render.ClientRender;
import net.ralroto.wands.wand.Wand;

/**
 * The wand: using it on a block runs its mode there, on the client's and the server's wand.
 */
public class WandItem extends class_1792 {
    public WandItem(class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1657 player = context.method_8036();
        class_1937 level = context.method_8045();
        Wand wand = player == null ? null : level.method_8608() ? ClientRender.wand : Wand.of(player);
        if (wand == null) return class_1269.field_5811;
        wand.use(level, context.method_8037(), context.method_8038(), context.method_8041());
        return class_1269.field_5812;
    }
}
