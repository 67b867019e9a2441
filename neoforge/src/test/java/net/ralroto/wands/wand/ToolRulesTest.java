/*
 * Checks through the host which inventory tool DESTROY picks and when it refuses: category rules,
 * the drill's classification and the guard against breaking iron tools. Config lists and flags are
 * static, so the allow tag is cleared after its check.
 */
package net.ralroto.wands.wand;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.DrillItem;

import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;
import net.ralroto.wands.WandsMod;
import net.ralroto.wands.config.WandsConfig;
import org.junit.jupiter.api.Test;

/** DESTROY under the tool rules, through the example host. */
class ToolRulesTest {
    @Test
    void destroyFollowsToolRules() {
        // Slot 0 holds the wand and slot 1 the shovel, which cannot mine stone, so the block
        // stays.
        String out = Main.run("give wands:wand 1 mode=DESTROY", "give minecraft:wooden_shovel",
                "setblock 1 64 0 minecraft:stone", "use 1 64 0 up", "block 1 64 0");
        assertTrue(out.contains("No tool in your inventory can break Stone") && out.contains("1, 64, 0: minecraft:stone"), out);

        // An allow-list (or allow-tag) entry lets the shovel's category break it.
        WandsConfig.shovel_allowed_tags.add("minecraft:mineable/pickaxe");
        out = Main.run("use 1 64 0 up", "block 1 64 0");
        assertTrue(out.contains("Broke Stone with Wooden Shovel") && out.contains("minecraft:air"), out);
        WandsConfig.shovel_allowed_tags.clear();

        // Only its dig ability makes the drill a pickaxe.
        assertTrue(ToolHelper.classifyTool(new ItemStack(DrillItem.DRILL)).contains(ToolHelper.ToolType.PICKAXE));

        // An iron pickaxe one use from breaking stops unless the config lets iron tools break.
        Main.run("give minecraft:iron_pickaxe", "setblock 2 64 0 minecraft:stone");
        // An iron pickaxe lasts 250 uses, so damage 249 leaves one; it sits in slot 2, after the
        // wand and the shovel.
        Main.serverPlayer().getInventory().getItem(2).setDamageValue(249);
        out = Main.run("use 2 64 0 up");
        assertTrue(out.contains("Stopped: your Iron Pickaxe would break"), out);
        WandsMod.config.allow_iron_tools_to_break = true;
        out = Main.run("use 2 64 0 up", "inv");
        // The pickaxe breaks on that use, so inv no longer lists it.
        assertTrue(out.contains("Broke Stone with Iron Pickaxe") && !out.contains("iron_pickaxe"), out);
    }
}
