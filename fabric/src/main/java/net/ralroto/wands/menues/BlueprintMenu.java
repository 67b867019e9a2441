/*
 * Builds the slot layout and fills four replacement slots from the blueprint's block groups at a
 * scroll offset. It handles clicks on those slots itself: a click copies the carried item's type
 * into the slot without taking anything, and an empty hand clears the slot. Other slots use the
 * default click handling. Quick-move always does nothing, and method_7597 always returns true.
 */
package net.ralroto.wands.menues;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.ralroto.wands.WandsMod;
import net.ralroto.wands.items.BlueprintItem;

/**
 * The blueprint being edited (the stack in hand), four replacement slots (one per visible row of
 * the screen's list) and the player's inventory. Replacement slots hold markers: putting a stack
 * there copies one item, clearing one gives nothing back.
 */
public class BlueprintMenu extends class_1703 {
    public final class_1799 blueprint;
    public final class_1263 replacementInventory = new class_1277(4);

    public BlueprintMenu(int syncId, class_1661 inventory) {
        super(WandsMod.BLUEPRINT_MENU, syncId);
        // The blueprint stack is fixed at construction; every later refresh reads its groups from
        // this same reference.
        blueprint = inventory.method_7391();
        // Menu slots 0 to 3 are the replacement slots, which the click handler relies on. After
        // them come inventory indices 9 to 35 in three rows, then 0 to 8 as the bottom row at y
        // 185.
        for (int r = 0; r < 4; r++) method_7621(new class_1735(replacementInventory, r, 145, 28 + r * 20));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, 9 + row * 9 + col, 8 + col * 18, 127 + row * 18));
        }
        for (int col = 0; col < 9; col++) method_7621(new class_1735(inventory, col, 8 + col * 18, 185));
        updateRowCount(0);
    }

    /** Fills the replacement slots with the replacements of the rows shown from this offset. */
    public void updateRowCount(int scrollOffset) {
        List<BlueprintItem.BlockGroup> groups = new ArrayList<>(BlueprintItem.getBlockGroups(blueprint));
        for (int r = 0; r < 4; r++) {
            int i = scrollOffset + r;
            BlueprintItem.BlockGroup g = i < groups.size() ? groups.get(i) : null;
            // For example, offset 2 with three groups fills slot 0 from group 2 and leaves slots 1
            // to 3 empty.
            replacementInventory.method_5447(r, g == null || g.replacementBlock == null ? class_1799.field_8037 : new class_1799(g.replacementBlock));
        }
    }

    @Override
    public void method_7593(int slot, int button, class_1713 type, class_1657 player) {
        if (slot < 0 || slot >= 4) {
            super.method_7593(slot, button, type, player);
        } else if (type != class_1713.field_7796) {
            class_1799 carried = method_34255();
            // A new stack of the carried item's type is made, so the carried stack keeps its
            // count. This writes only the slot, not the blueprint, and the next updateRowCount
            // overwrites the slots from the blueprint.
            replacementInventory.method_5447(slot, carried.method_7960() ? class_1799.field_8037 : new class_1799(carried.method_7909()));
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Quick-move always moves nothing, whatever the slot.
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}
