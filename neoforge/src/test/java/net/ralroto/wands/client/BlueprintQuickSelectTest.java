/*
 * Drives the blueprint key through Main.run and checks both the text output and the server Wand's
 * active id. reset runs before and after each test, so every test starts with no items, no active
 * blueprint on either side and an empty copy buffer. The blueprints given differ in name, id and
 * block count. Taps cycle through them, a hold opens the carousel, and shift opens the selector.
 */
package net.ralroto.wands.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.ralroto.wands.client.render.ClientRender;
import net.ralroto.wands.wand.Wand;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The blueprint key's tap, hold (carousel) and Shift (selector), through the example host. */
class BlueprintQuickSelectTest {
    private static void has(String out, String... parts) {
        for (String p : parts) assertTrue(out.contains(p), () -> "missing \"" + p + "\" in:\n" + out);
    }

    private static String serverActiveId() {
        // Reads the server's Wand, not ClientRender.wand, to check that a choice reached the
        // server.
        return Wand.of(Main.serverPlayer()).getActiveBlueprintId();
    }

    /** An empty inventory and copy buffer, no active blueprint: before each test, and after it for the tests that follow. */
    @BeforeEach
    @AfterEach
    void reset() {
        Main.run();
        Main.serverPlayer().getInventory().clearContent();
        // Both the client and server ids are reset, since each side keeps its own Wand.
        ClientRender.wand.setActiveBlueprintId("");
        Wand.of(Main.serverPlayer()).setActiveBlueprintId("");
        // A fresh wand reads as COPY, and sneaking while using it clears the copy buffer on both
        // sides.
        Main.run("key ESCAPE", "slot 0", "give wands:wand", "sneak on", "use 0 63 0 up", "sneak off");
        // Cleared again to remove the wand used for the reset.
        Main.serverPlayer().getInventory().clearContent();
    }

    @Test
    void n6TapHoldAndSelector() {
        Main.run("give wands:wand");
        // With a wand but no blueprints, the tap only reports that none exist.
        has(Main.run("key B", "tick"), "[action bar] No blueprints in your inventory");
        // The tower's blocks span x 0..1, y 0..1 and z 0, which the carousel shows as "3 (2x2x1)".
        // Using the wand on the dirt block copies it, so the buffer holds 1 block.
        Main.run("give wands:blueprint 1 name=Roof,id=roof", "give wands:blueprint",
                "give wands:blueprint 1 id=tower,blocks=0/0/0/minecraft:stone;0/1/0/minecraft:stone;1/0/0/minecraft:glass",
                "setblock 2 64 2 minecraft:dirt", "use 2 64 2 up");
        // Taps run buffer, Roof, tower (the blueprint without an id is left out), wrapping round.
        has(Main.run("key B", "tick"), "Blueprint: Roof (0)");
        assertEquals("roof", serverActiveId());
        // Choosing a blueprint also switches the wand stack to PASTE.
        has(Main.run("key B", "tick", "inv"), "Blueprint: Blueprint (3)", "wands:wand {mode=PASTE}");
        has(Main.run("key B", "tick"), "Blueprint: Copied Buffer (1 blocks)");
        // Wrapping back to the buffer stores an empty id on the server.
        assertEquals("", serverActiveId());

        // Hold: the carousel opens on the buffer; arrows and the wheel wrap; release commits.
        // The cursor rests on the middle card (Roof) and moves off it at last.
        String out = Main.run("key B down", "tick 5", "screen", "render 240 135", "key LEFT", "render 240 135", "scroll 9 9 1",
                "scroll 9 9 1", "render 240 135", "render 330 135", "render 330 135");
        // out starts with the "screen" line, so r[0] holds the screen name.
        String[] r = out.split("> render");
        has(r[0], "screen: BlueprintCarouselScreen");
        has(r[1], "Blueprints (1/3)", "\"Copied Buffer\"", "\"3 (2x2x1)\"", "Release [B] to select");
        // LEFT from the first card wraps to 3/3; two wheel steps bring it back to 1/3.
        has(r[2], "Blueprints (3/3)");
        has(r[3], "Blueprints (1/3)");
        has(r[5], "Blueprints (3/3)");
        // While the carousel is open, no tap message may appear.
        assertFalse(out.contains("[action bar]"), out);
        has(Main.run("key UP", "key B up", "tick", "screen"), "Blueprint: Roof", "screen: none");
        assertEquals("roof", serverActiveId());

        // Escape closes without committing, and letting go of the key afterwards is no tap.
        out = Main.run("key B down", "tick 5", "key RIGHT", "key ESCAPE", "screen", "tick 5", "screen", "key B up", "tick");
        has(out, "screen: none");
        assertFalse(out.contains("screen: Blueprint"), out);
        // Escape leaves the active id as Roof, and the later key release shows no Blueprint
        // message.
        assertFalse(out.contains("Blueprint:"), out);
        assertEquals("roof", serverActiveId());

        // Shift with the key opens the selector; a click selects and switches the wand to PASTE.
        Main.run("key V", "key V");
        // The selector marks the active blueprint with "> ".
        has(Main.run("key shift+B", "screen", "render"), "BlueprintSelectorScreen", "\"> Roof (0)\"", "\"  Blueprint (3)\"");
        has(Main.run("click 20 54", "inv"), "Blueprint: Blueprint (3)", "wands:wand {mode=PASTE}");
        // The blueprint shown as "Blueprint" is the one with id tower.
        assertEquals("tower", serverActiveId());
    }

    @Test
    void holdThresholdAndGuards() {
        Main.run("give wands:wand");
        Main.run("give wands:blueprint 1 name=Roof,id=roof", "give wands:blueprint 1 name=Wall,id=wall");
        // Four ticks held is still a tap; the fifth opens the carousel.
        has(Main.run("key B down", "tick 4", "screen", "key B up", "tick"), "screen: none", "Blueprint: Roof");
        // Five held ticks reach the hold threshold.
        has(Main.run("key B down", "tick 5", "screen"), "screen: BlueprintCarouselScreen");
        // The key is released so the next case starts with it up.
        Main.run("key B up", "tick");
        // Shift pressed after a plain hold began opens neither screen; the release is still a tap.
        has(Main.run("key B down", "tick", "key LEFT_SHIFT down", "tick 6", "screen", "key B up", "key LEFT_SHIFT up", "tick"),
                "screen: none", "Blueprint: Wall (0)");
        // Without a wand in hand the key does nothing.
        String out = Main.run("slot 5", "key B", "tick", "key B down", "tick 6", "screen", "key B up", "tick", "slot 0");
        has(out, "screen: none");
        // Without a wand in slot 5, neither a tap nor a hold reports anything.
        assertFalse(out.contains("[action bar]"), out);
    }
}
