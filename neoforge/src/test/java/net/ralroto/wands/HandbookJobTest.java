/*
 * Drives the handbook screen through Main.run command lists and checks the text output of each
 * render. Splitting that output on "> render" gives r[0] for the output before the first render
 * and r[i] for the i-th render onward. MethodName ordering runs n7Handbook before
 * timingAndFailureCache, since the book keeps its page between runs. texturesLeft checks that
 * closing the book releases its dynamic textures.
 */
package net.ralroto.wands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The handbook and its images, through the example host (the book remembers its page, so the order is fixed). */
@TestMethodOrder(MethodOrderer.MethodName.class)
class HandbookJobTest {
    /**
     * The failure message includes the whole output, so a missing piece can be found in context.
     */
    private static void has(String out, String... parts) {
        for (String p : parts) assertTrue(out.contains(p), () -> "missing \"" + p + "\" in:\n" + out);
    }

    private static int count(String out, String part) {
        // Limit -1 keeps trailing empty pieces: "a[image]b[image]" splits into three, so the count
        // is 2.
        return out.split(Pattern.quote(part), -1).length - 1;
    }

    /** The pixels of the first dynamic texture drawn. */
    private static String px(String out) {
        // Captures the word after "pixels" on the first handbook_dyn line, used to compare frames.
        Matcher m = Pattern.compile("handbook_dyn/.* pixels (\\w+)").matcher(out);
        assertTrue(m.find(), out);
        return m.group(1);
    }

    private static boolean texturesLeft() {
        // Looks for handbook_dyn anywhere in the texture manager's map text.
        return Minecraft.getInstance().getTextureManager().textures.toString().contains("handbook_dyn");
    }

    @Test
    void n7Handbook() {
        String[] r = Main.run("key H", "render", "key RIGHT", "render", "click 66 78", "render", "key RIGHT", "scroll 9 9 -1",
                "render", "key LEFT", "scroll 9 9 1", "click 130 196", "render", "key BACKSPACE", "render", "key ctrl+F",
                "type redo", "render", "key ENTER", "render", "key ctrl+F", "type zz", "render", "key ESCAPE", "key ESCAPE",
                "key H", "render", "key ESCAPE", "give wands:wand", "key H", "render").split("> render");
        // r[1] is the first page after key H, showing the wand item and page 1 of 4.
        has(r[1], "\"The Wand\" @98,49", "item 1 wands:wand @103,83", "\"Building Wand\"", "\"V\"", "\"1 / 4\"");
        has(r[2], "\"Break\"", "\"Does\"", "\"Unbound\"", "item 1 minecraft:iron_ingot", "minecraft:stick @250,190 x0.625", "\"3 / 4\"");
        has(r[3], "\"Copy\" @98,49", "\"1 / 5\"");
        has(r[4], "\"5 / 5\"");
        has(r[5], "\"Blueprints\" @98,49", "widgets.png 14x12 from 0,24 @96,35");
        has(r[6], "\"Copy\" @98,49");
        has(r[7], "\"Undo and Redo\" @99,71", "Modes - ...Redo.");
        has(r[8], "\"Skipped blocks\"", "\"1 / 3\"");
        // The zz search finds nothing.
        has(r[9], "No results");
        has(r[10], "\"Undo and Redo\" @98,49");
        // The last render comes after giving a wand and reopening the book.
        has(r[11], "\"Copy\" @98,49");

        r = Main.run("click 66 50", "render", "click 66 78", "key RIGHT", "render", "tick 22", "render", "click 160 80",
                "tick 20", "render 160 80", "click 160 80", "render 160 80", "tick 40", "render", "key ESCAPE").split("> render");
        has(r[1], "texture wands:textures/handbook/wand_overview.png 96x64 from 0,0 @268,51");
        has(r[2], " 96x64 from 0,0 @116,51 pixels ");
        // After 22 ticks the animated image must show a different frame than at first draw.
        assertNotEquals(px(r[2]), px(r[3]));
        // Paused in the last (900 ms) frame, it stays there; resumed, it goes on from there and comes round to it again.
        has(r[4], "from 80,24", "\"Click to resume\"");
        has(r[5], "from 90,24", "\"Click to pause\"");
        for (int i = 4; i < 7; i++) assertEquals(px(r[3]), px(r[i]));
        // After the final ESCAPE no dynamic texture may remain.
        assertFalse(texturesLeft());
    }

    @Test
    void timingAndFailureCache() throws Exception {
        // The test chapter stands in for "Materials": a missing image, a text file and two frames of 0 ms.
        Path dir = Path.of(getClass().getResource("/assets/wands/textures/handbook/zero.webp").toURI()).getParent();
        // Two images show placeholders: the missing one and the text file. Pixels stay the same
        // across three ticks.
        String[] r = Main.run("slot 8", "key H", "click 66 162", "render", "tick 3", "render").split("> render");
        assertEquals(2, count(r[1], "\"[image]\""));
        assertEquals(px(r[1]), px(r[2]));
        // Copying zero.webp to late.webp fills the missing image while the book is still open.
        Path late = Files.copy(dir.resolve("zero.webp"), dir.resolve("late.webp"));
        try {
            // A failed load is cached while the book stays open, so a render still shows two
            // placeholders.
            assertEquals(2, count(Main.run("render", "key ESCAPE"), "\"[image]\""), "not retried while the book is open");
            assertFalse(texturesLeft());
            String out = Main.run("key H", "render", "key ESCAPE");
            // Reopening retries, leaving one placeholder and two drawn images.
            assertEquals(1, count(out, "\"[image]\""));
            assertEquals(2, count(out, " pixels "));
        } finally {
            // Deleted in finally so later runs again see the image as missing.
            Files.delete(late);
        }
    }
}
