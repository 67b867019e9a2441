/*
 * Drives the blueprint item through scripted client sessions run by Main.run. A shared setup gives
 * a wand, a blueprint and three glass, then places a row of six blocks at y 64 from x 100 to 105.
 * One test clicks through the blueprint screen and checks the rendered text, item slots, inventory
 * and a paste. The other sends numbered blueprint actions straight through ClientNetworking and
 * reads the block groups stored on the blueprint stack.
 */
package net.ralroto.wands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.items.BlueprintItem;
import net.ralroto.wands.menues.BlueprintMenu;
import net.ralroto.wands.networking.ClientNetworking;

import org.junit.jupiter.api.Test;

/** The blueprint screen, and the server side of its actions. */
class BlueprintJobTest {
    private static final String[] SETUP = {"give wands:wand", "give wands:blueprint", "give minecraft:glass 3",
            "setblock 100 64 100 minecraft:stone", "setblock 101 64 100 minecraft:stone", "setblock 102 64 100 minecraft:oak_planks",
            "setblock 103 64 100 minecraft:glass", "setblock 104 64 100 minecraft:dirt", "setblock 105 64 100 minecraft:sand"};

    /**
     * Puts the shared setup first, so every script starts from the same world and inventory.
     */
    private static String[] script(String... lines) {
        List<String> all = new ArrayList<>(List.of(SETUP));
        all.addAll(List.of(lines));
        return all.toArray(String[]::new);
    }

    @Test
    void f3BlueprintScreen() {
        String out = Main.run(script("slot 1", "use", "click 239 21", "render", "key ESCAPE", "slot 0",
                "use 100 64 100 up", "use 101 64 100 up", "use 102 64 100 up", "use 103 64 100 up", "use 104 64 100 up",
                "use 105 64 100 up", "slot 1", "use", "click 239 21", "click 140 25", "type Roof", "key ENTER",
                "click 170 205", "click 270 48", "render", "click 170 205", "scroll 200 80 -1", "render", "key ESCAPE", "inv",
                "slot 0", "key V", "gamemode creative", "use 100 63 120 up", "block 100 64 120", "block 102 64 120"));
        // Splitting on "> render" leaves everything before the first render at index 0, so
        // renders[1] is the first rendered frame.
        String[] renders = out.split("> render");
        // Saving an empty copy buffer does nothing: the list stays empty.
        assertTrue(renders[1].contains("\"Empty: copy, then Save\""), renders[1]);
        // Saved, named, stone replaced by glass: the row turns green.
        assertTrue(renders[2].contains("text 153,47 #FF55FF55 \"2x Glass\""), renders[2]);
        // Oak planks keep the plain grey colour because they have no replacement.
        assertTrue(renders[2].contains("text 153,67 #FFDDDDDD \"1x Oak Planks\""), renders[2]);
        assertTrue(renders[2].contains("item 270,43 1x minecraft:glass"), renders[2]);
        // Scrolled one row: the slots follow the rows, so the replacement left the first slot.
        assertTrue(renders[3].contains("text 153,107 #FFDDDDDD \"1x Sand\"") && !renders[3].contains("item 270,43"), renders[3]);
        // The inventory listing shows the renamed blueprint in slot 1 and the three glass still in
        // slot 2.
        assertTrue(out.contains("slot 1*: 1x wands:blueprint \"Roof\"") && out.contains("slot 2: 3x minecraft:glass"), out);
        // PASTE uses the active blueprint with its replacement.
        assertTrue(out.contains("Placed 6 blocks") && out.contains("block 100 64 120: minecraft:glass")
                && out.contains("block 102 64 120: minecraft:oak_planks"), out);
    }

    @Test
    void serverActionsAndBlockGroups() {
        // Copies stone, stone and dirt at x 100, 101 and 104, then uses the blueprint; the cast
        // below relies on this opening a BlueprintMenu.
        Main.run(script("use 100 64 100 up", "use 101 64 100 up", "use 104 64 100 up", "slot 1", "use"));
        class_1799 bp = class_310.method_1551().field_1724.method_6047();
        BlueprintMenu menu = (BlueprintMenu) class_310.method_1551().field_1724.field_7512;
        // Action 0 with empty arguments stores the copy buffer on the blueprint, as the two groups
        // asserted below show.
        ClientNetworking.SendBlueprintAction(0, "", "");
        // Action 1 sets dirt's replacement. Sent later with an empty replacement, it clears the
        // replacement and dirt is effective again.
        ClientNetworking.SendBlueprintAction(1, "minecraft:dirt", "minecraft:glass");
        ClientNetworking.SendBlueprintAction(2, "Roof", "");
        List<BlueprintItem.BlockGroup> groups = new ArrayList<>(BlueprintItem.getBlockGroups(bp));
        // The groups come out as stone (count 2, no replacement) first, then dirt, whose effective
        // block is its replacement.
        assertEquals(2, groups.size());
        assertEquals(class_2246.field_10340, groups.get(0).originalBlock);
        assertEquals(2, groups.get(0).count);
        assertNull(groups.get(0).replacementBlock);
        assertEquals(class_2246.field_10033, groups.get(1).getEffectiveBlock());
        assertEquals("Roof", BlueprintItem.getBlueprintName(bp));
        // Action 5 with argument "1" leaves one glass in the menu's first replacement slot.
        ClientNetworking.SendBlueprintAction(5, "1", "");
        assertEquals("1x minecraft:glass", menu.replacementInventory.method_5438(0).toString());
        ClientNetworking.SendBlueprintAction(1, "minecraft:dirt", "");
        assertEquals(Compat.getBlockById("minecraft:dirt"), new ArrayList<>(BlueprintItem.getBlockGroups(bp)).get(1).getEffectiveBlock());
    }
}
