// Stand-in for Minecraft's ScreenHandler (one menu object serves the server and the client here); not the real class.
package net.minecraft;

public abstract class class_1703 {
    public final java.util.List<class_1735> field_7761 = new java.util.ArrayList<>();
    private final class_3917<?> type;
    private class_1799 cursor = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
    }
    public class_3917<?> method_17358() { return type; }
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }
    public class_1799 method_34255() { return cursor; }
    public void method_34254(class_1799 stack) { cursor = stack; }
    public abstract class_1799 method_7601(class_1657 player, int slot);
    public abstract boolean method_7597(class_1657 player);

    /** Pick-up swaps (or merges) the cursor with the slot; clone copies in creative; quick-move asks the menu. */
    public void method_7593(int slotIndex, int button, class_1713 type, class_1657 player) {
        // An index such as -999 does nothing here, unlike Minecraft, which drops the cursor stack
        // on a pick-up click at -999.
        if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 s = slot.method_7677();
        if (type == class_1713.field_7794) {
            method_7601(player, slotIndex);
        } else if (type == class_1713.field_7796) {
            if (player.method_7337() && cursor.method_7960()) cursor = s.method_7972();
        } else if (!s.merge(cursor)) {
            slot.method_7673(cursor);
            cursor = s;
        }
    }
    /** Puts the cursor back into the player's inventory. */
    public void method_7595(class_1657 player) {
        if (!cursor.method_7960()) player.method_31548().method_7394(cursor);
        cursor = class_1799.field_8037;
    }
}
