/*
 * Keeps one wand state per player and side. The server map holds players as weak keys, so an entry
 * goes once its player object is unreachable; the client uses ClientRender.wand. use reads the
 * mode from the stack: COPY builds the relative copy buffer on both sides, while PASTE and any
 * other mode run only on a server level. A paste uses the active blueprint found in the player's
 * inventory, else the copy buffer. Each paste or destroy is grouped into one undoable action
 * between beginAction and finishAction, and messages are sent only from the server.
 */
package net.ralroto.wands.wand;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_5250;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.ralroto.wands.WandsMod;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.compat.claims.ClaimDispatch;
import net.ralroto.wands.items.BlueprintItem;

/**
 * One player's wand state on one side: the copy buffer, the active blueprint and, on the server,
 * the undo history. Runs the wand's modes.
 */
public class Wand {
    /** A copied block: its state and its position relative to the first block copied. */
    public record CopiedBlock(class_2338 pos, class_2680 state) {}

    private static final Map<class_1657, Wand> SERVER = new WeakHashMap<>();
    private static final class_6862<net.minecraft.class_2248> GLASS =
            class_6862.method_40092(class_7924.field_41254, class_2960.method_60655("c", "glass_blocks"));

    public final class_1657 player;
    public final List<CopiedBlock> copy_paste_buffer = new ArrayList<>();
    public boolean force_render;
    private String activeBlueprintId = "";
    /**
     * The absolute position of the first block copied into an empty buffer; every buffer position
     * is relative to it.
     */
    private class_2338 copyOrigin;
    /**
     * Made on first use by undoManager, so a wand that never pastes or breaks never creates one.
     */
    private UndoManager undo;

    public Wand(class_1657 player) {
        this.player = player;
    }

    /** The server-side wand of a player. */
    public static Wand of(class_1657 player) {
        return SERVER.computeIfAbsent(player, Wand::new);
    }

    public UndoManager undoManager() {
        if (undo == null) undo = new UndoManager();
        return undo;
    }

    public void setActiveBlueprintId(String id) {
        activeBlueprintId = id;
    }

    /** Runs the wand's mode on the clicked block: COPY on both sides, PASTE and DESTROY on the server. */
    public void use(class_1937 level, class_2338 pos, class_2350 face, class_1799 wandStack) {
        WandProps.Mode mode = WandProps.getMode(wandStack);
        if (mode == WandProps.Mode.COPY) {
            copy(level, pos);
        } else if (level instanceof class_3218 server) {
            // Pasting starts at the neighbour on the clicked face, so the block at offset zero
            // goes against that face, not into the clicked block.
            if (mode == WandProps.Mode.PASTE) paste(server, pos.method_10093(face));
            else destroy(server, pos);
        }
    }

    private void copy(class_1937 level, class_2338 pos) {
        if (player.method_5715()) {
            // When method_5715 is true the buffer is cleared instead of copying. copyOrigin is
            // left as it is, but the next copy into the empty buffer resets it.
            copy_paste_buffer.clear();
            tell(level, Compat.translatable("wands.message.cleared"));
            return;
        }
        class_2680 state = level.method_8320(pos);
        if (state.method_26215()) return;
        // For example, a first copy at (10,64,10) sets the origin, and copying (12,64,9) then
        // stores (2,0,-1).
        if (copy_paste_buffer.isEmpty()) copyOrigin = pos;
        class_2338 rel = pos.method_10059(copyOrigin);
        // Copying the same position again replaces its earlier entry instead of adding a
        // duplicate, so the count in the message is of distinct positions.
        copy_paste_buffer.removeIf(b -> b.pos().equals(rel));
        copy_paste_buffer.add(new CopiedBlock(rel, state));
        force_render = true;
        tell(level, Compat.translatable("wands.message.copied", copy_paste_buffer.size()));
    }

    /** Places the active blueprint (with its replacements), or else the copy buffer, from base. */
    private void paste(class_3218 level, class_2338 base) {
        List<CopiedBlock> blocks = BlueprintItem.findBlocks(player.method_31548(), activeBlueprintId);
        // findBlocks returns null only when no blueprint id is set or none matches. A matching
        // blueprint with no blocks gives an empty list, which stops below rather than falling back
        // to the buffer.
        if (blocks == null) blocks = copy_paste_buffer;
        if (blocks.isEmpty()) {
            tell(level, Compat.translatable("wands.message.nothing_to_paste"));
            return;
        }
        UndoManager um = undoManager();
        um.beginAction();
        int placed = 0, refused = 0;
        Map<class_1792, Integer> missing = new LinkedHashMap<>();
        for (CopiedBlock b : blocks) {
            class_2338 p = base.method_10081(b.pos());
            class_2680 current = level.method_8320(p);
            // Only air positions are filled, and air entries are skipped; neither counts as placed
            // or refused.
            if (!current.method_26215() || b.state().method_26215()) continue;
            if (!ClaimDispatch.canChange(level, p, player, current, ClaimDispatch.Action.PLACE, b.state())) {
                refused++;
                continue;
            }
            class_1792 material = b.state().method_26204().method_8389();
            // Creative players use no material. Anyone else pays one item per block before it is
            // placed, and each shortage is tallied per item for the message.
            if (!player.method_7337() && !take(player.method_31548(), material)) {
                missing.merge(material, 1, Integer::sum);
                continue;
            }
            BlockSnapshot before = BlockSnapshot.capture(level, p);
            // Snapshots before and after the set let the undo manager restore either side; only
            // sets that succeed are recorded and counted.
            if (level.method_8652(p, b.state(), 3)) {
                um.record(new UndoManager.Edit(p, before, BlockSnapshot.capture(level, p)), null, "wands.action.place", "wands.mode.paste");
                placed++;
            }
        }
        // The action is closed even when nothing was placed.
        um.finishAction(level);
        class_5250 msg = Compat.translatable("wands.message.placed", placed);
        // For example, 3 placed with 2 stone missing and 1 refused gives the placed message
        // followed by one no_material part and one refused part.
        missing.forEach((item, n) -> msg.method_10852(Compat.translatable("wands.message.no_material", n, new class_1799(item).method_7964())));
        if (refused > 0) msg.method_10852(Compat.translatable("wands.message.refused", refused));
        tell(level, msg);
    }

    private void destroy(class_3218 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        if (state.method_26215()) return;
        if (!ClaimDispatch.canChange(level, pos, player, state, ClaimDispatch.Action.BREAK, null)) {
            tell(level, Compat.translatable("wands.message.protected"));
            return;
        }
        boolean creative = player.method_7337();
        class_1661 inv = player.method_31548();
        class_1799 tool = null, breaking = null;
        boolean breaks = false;
        // Scans slots in order and stops at the first usable tool. A tool that would break without
        // permission is kept in breaking, and the scan goes on.
        for (int slot = 0; slot < inv.method_5439() && tool == null; slot++) {
            class_1799 s = inv.method_5438(slot);
            if (ToolHelper.canDig(s, null, state, true, creative, state.method_26164(GLASS),
                    state.method_26204() == class_2246.field_10477,
                    state.method_26164(class_3481.field_15503) || state.method_26164(class_3481.field_15481), player, slot)) {
                // A tool about to lose its last point of durability is passed over unless the config lets it break.
                breaks = !creative && s.method_7963() && s.method_7919() + 1 >= s.method_7936();
                if (breaks && !ToolHelper.isVanillaToolAllowedToBreak(s.method_7909(), WandsMod.config)) breaking = s;
                else tool = s;
            }
        }
        class_5250 blockName = Compat.translatable(state.method_26204().method_63499());
        if (tool == null) {
            // The would-break message wins over no_tool when every matching tool would have
            // broken.
            tell(level, breaking != null ? Compat.translatable("wands.message.tool_would_break", breaking.method_7964())
                    : Compat.translatable("wands.message.no_tool", blockName));
            return;
        }
        class_5250 toolName = Compat.literal(tool.method_7964().getString());
        UndoManager um = undoManager();
        um.beginAction();
        BlockSnapshot before = BlockSnapshot.capture(level, pos);
        // The block is set to air directly; for non-creative players one item of the block is
        // handed to the inventory below.
        level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        um.record(new UndoManager.Edit(pos, before, BlockSnapshot.capture(level, pos)), null, "wands.action.break", "wands.mode.destroy");
        um.finishAction(level);
        if (!creative) {
            class_1792 drop = state.method_26204().method_8389();
            if (drop != class_1802.field_8162) inv.method_7394(new class_1799(drop));
            // A tool allowed to break loses one from its count; any other damageable tool gains
            // one point of damage.
            if (breaks) tool.method_7934(1);
            else if (tool.method_7963()) tool.method_7974(tool.method_7919() + 1);
        }
        tell(level, Compat.translatable("wands.message.broke", blockName, toolName));
    }

    /** Takes one item from the inventory; false when there is none. */
    private static boolean take(class_1661 inv, class_1792 item) {
        // A block whose item is class_1802.field_8162 can never be taken, so it is counted as
        // missing.
        if (item == class_1802.field_8162) return false;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            // Takes from the first matching stack, starting at slot 0.
            if (!s.method_7960() && s.method_7909() == item) {
                s.method_7934(1);
                return true;
            }
        }
        return false;
    }

    /** Action-bar messages come from the server. */
    private void tell(class_1937 level, class_5250 msg) {
        // Nothing is sent when method_8608 is true, so the client side's call of copy shows no
        // second message.
        if (!level.method_8608()) Compat.displayClientMessage(player, msg, true);
    }
}
