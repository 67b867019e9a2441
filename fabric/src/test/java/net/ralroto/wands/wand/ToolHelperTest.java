/*
 * Tests ToolHelper directly, without the example host. It checks how items are sorted into tool
 * types, when canDig lets a tool break a block, and the switch for wooden tools that would break.
 * The static block loads the items before any test runs. The extra-pickaxe list is shared static
 * config, so it is cleared in finally.
 */
package net.ralroto.wands.wand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.config.WandsConfig;
import net.ralroto.wands.wand.ToolHelper.ToolType;

import org.junit.jupiter.api.Test;

class ToolHelperTest {
    static {
        // Must run before stack() looks up items by id.
        class_1802.field_8162.method_8389(); // registers the vanilla items, as the game's bootstrap does
    }

    private static class_1799 stack(String id) {
        return new class_1799(Compat.getItemById(id));
    }

    /**
     * Only the tool, the state, the sixth argument (named glass here) and the eighth (canShear)
     * vary. The fifth is false; the direct call below passes true there so a wrong tool can dig,
     * which is the creative case.
     */
    private static boolean dig(class_1799 tool, class_2680 state, boolean glass, boolean canShear) {
        return ToolHelper.canDig(tool, null, state, true, false, glass, false, canShear, null, -1);
    }

    @Test
    void classifiesAndGatesTools() {
        class_2680 stone = class_2246.field_10340.method_9564();
        class_2680 wool = Compat.getBlockById("minecraft:white_wool").method_9564();
        // A paxel tag (test data tags cobblestone) counts as pickaxe, axe and shovel, not hoe.
        class_1799 paxel = stack("minecraft:cobblestone");
        assertEquals(EnumSet.of(ToolType.PICKAXE, ToolType.AXE, ToolType.SHOVEL), ToolHelper.classifyTool(paxel));
        // The paxel passes on stone only when the sixth argument is true.
        assertFalse(dig(paxel, stone, false, false));
        assertTrue(dig(paxel, stone, true, false));
        // Shears: by class; they touch shearable blocks and dig what their own rules allow, not stone.
        class_1799 shears = stack("minecraft:shears");
        assertEquals(EnumSet.of(ToolType.SHEAR), ToolHelper.classifyTool(shears));
        // Shears pass on wool only with canShear set.
        assertTrue(dig(shears, wool, false, true));
        assertFalse(dig(shears, stone, false, false));
        // Native tool rules decide the rest: a correct tool digs, a wrong one does not unless creative.
        assertTrue(ToolHelper.hasNativeToolRules(stack("minecraft:iron_pickaxe")));
        assertTrue(dig(stack("minecraft:iron_pickaxe"), stone, false, false));
        assertFalse(dig(stack("minecraft:wooden_shovel"), stone, false, false));
        assertTrue(ToolHelper.canDig(stack("minecraft:wooden_shovel"), null, stone, true, true, false, false, false, null, -1));
        // A sword has native rules but is no generic digger: not even glass.
        assertTrue(ToolHelper.classifyTool(stack("minecraft:iron_sword")).isEmpty());
        assertFalse(dig(stack("minecraft:iron_sword"), stone, true, false));
        // An item without any tool capability never digs; listed as an extra pickaxe it digs the pickaxe's blocks.
        assertFalse(dig(stack("minecraft:stick"), stone, true, false));
        WandsConfig.extra_pickaxes_list.add(new WandsConfig.ExtraTool("minecraft:stick"));
        try {
            assertEquals(EnumSet.of(ToolType.PICKAXE), ToolHelper.classifyTool(stack("minecraft:stick")));
            // Listed as an extra pickaxe, the stick digs stone but not dirt.
            assertTrue(dig(stack("minecraft:stick"), stone, false, false));
            assertFalse(dig(stack("minecraft:stick"), Compat.getBlockById("minecraft:dirt").method_9564(), false, false));
        } finally {
            WandsConfig.extra_pickaxes_list.clear();
        }
        // A fresh config rather than the global WandsMod.config, so toggling it here affects no
        // other test.
        WandsConfig config = new WandsConfig();
        // The default config refuses this item; allow_wooden_tools_to_break lets it through, while
        // the other item stays refused.
        assertFalse(ToolHelper.isVanillaToolAllowedToBreak(class_1802.field_8647, config));
        config.allow_wooden_tools_to_break = true;
        assertTrue(ToolHelper.isVanillaToolAllowedToBreak(class_1802.field_8647, config));
        assertFalse(ToolHelper.isVanillaToolAllowedToBreak(class_1802.field_8403, config));
    }
}
