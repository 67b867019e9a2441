package net.ralroto.wands.wand;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.compat.claims.ClaimDispatch;
import net.ralroto.wands.config.WandsConfig;

/**
 * Undo/redo bookkeeping for the wands. Undo/redo replays recorded block edits; edits whose block
 * changed since they were made, or that a claim forbids, are skipped and reported to the player.
 */
public class UndoManager {

    /**
     * One reversible block transition at a position.
     */
    record Edit(class_2338 pos, BlockSnapshot before, BlockSnapshot after) {
        Edit {
            pos = pos.method_10062();
        }

        BlockSnapshot target(boolean redo) {
            return redo ? after : before;
        }

        /** True when the loaded block still matches this replay's starting snapshot and claims allow the change. */
        boolean canReplay(class_3218 level, class_1657 player, boolean redo) {
            // A replay starts from the opposite snapshot: undo expects the block to still be in
            // "after", and redo expects it in "before".
            BlockSnapshot current = target(!redo);
            // If the position is not loaded or the block has changed since recording, the edit is
            // skipped rather than overwritten.
            if (!level.method_22340(pos) || !current.equals(BlockSnapshot.capture(level, pos))) {
                return false;
            }
            // An edit that changes nothing passes without a claim check.
            if (before.equals(after)) {
                return true;
            }
            class_2680 currentState = current.state();
            class_2680 targetState = target(redo).state();
            // The claim action follows the change: a removal target is BREAK, filling a removed
            // spot is PLACE, and anything else is REPLACE.
            ClaimDispatch.Action action = targetState.method_26215()
                    ? ClaimDispatch.Action.BREAK
                    : currentState.method_26215()
                    ? ClaimDispatch.Action.PLACE : ClaimDispatch.Action.REPLACE;
            return ClaimDispatch.canChange(level, pos, player, currentState, action,
                    targetState.method_26215() ? null : targetState);
        }

        boolean replay(class_3218 level, boolean redo, int flags) {
            // An edit that changes nothing counts as success without touching the world.
            return before.equals(after)
                    || target(redo).restore(level, pos, target(!redo), flags);
        }

        /** Tell neighbors only for an edit that actually changed the block state. */
        void updateNeighbors(class_3218 level, boolean redo) {
            BlockSnapshot source = target(!redo);
            class_2680 current = level.method_8320(pos);
            // Compares by reference. If the block still holds the source state, nothing changed
            // and no updates are sent.
            if (source.state() == current) {
                return;
            }
            level.method_8408(pos, source.state().method_26204());
            if (current.method_26221()) {
                level.method_8455(pos, current.method_26204());
            }
            source.state().method_30102(level, pos, 2);
            current.method_30101(level, pos, 2);
            current.method_30102(level, pos, 2);
        }
    }

    private record Change(Edit block, Edit doorPartner, String action, String mode) {
        boolean replay(class_3218 level, class_1657 player, boolean redo) {
            if (!block.canReplay(level, player, redo)) return false;
            if (doorPartner == null) return block.replay(level, redo, class_2248.field_31036);
            // Both halves are checked before anything is written, so a refused partner leaves the
            // world untouched.
            if (!doorPartner.canReplay(level, player, redo)) return false;

            // Door halves are restored without neighbor updates, then updated together below.
            int flags = 18;
            if (!block.replay(level, redo, flags)) return false;
            if (!doorPartner.replay(level, redo, flags)) {
                // Rolls back the first half so the two halves never end up out of step.
                block.replay(level, !redo, flags);
                return false;
            }
            // Neighbor updates run only after both halves are in place.
            block.updateNeighbors(level, redo);
            doorPartner.updateNeighbors(level, redo);
            return true;
        }
    }

    /** Per-dimension action history, capped at the configured limit. */
    private final ActionHistory<class_5321<class_1937>, Change> history =
            new ActionHistory<>(WandsConfig.max_limit);

    /** Edits accumulated for the action currently being applied; flushed by {@link #finishAction}. */
    private final List<Change> pending = new ArrayList<>();

    /**
     * Open a recording frame for a new action.
     */
    void beginAction() {
        // Discards any edits left over from an action that was begun but never finished.
        pending.clear();
    }

    void record(Edit first, Edit second, String action, String mode) {
        // A pair is recorded only if at least one edit changes something. The second edit may be
        // null.
        if (!first.before.equals(first.after) || second != null && !second.before.equals(second.after))
            pending.add(new Change(first, second, action, mode));
    }

    /** Seal the current frame into one undoable action. */
    void finishAction(class_1937 level) {
        // History is keyed by dimension, so undoing in one dimension never replays edits from
        // another.
        history.add(level.method_27983(), pending);
        pending.clear();
    }

    /** Undo or redo up to {@code count} actions in this dimension and report the result to the player. */
    public void replay(int count, class_1937 level, class_1657 player, boolean redo) {
        // Silently does nothing when the level is not a server level.
        if (!(level instanceof class_3218 serverLevel)) return; // edits only recorded server-side
        // A one-element array lets the lambda record the first change that was actually applied.
        // That change names the action in the message.
        Change[] first = new Change[1];
        ActionHistory.Result result = history.replay(level.method_27983(), count, redo,
                change -> {
                    if (!change.replay(serverLevel, player, redo)) return false;
                    if (first[0] == null) first[0] = change;
                    return true;
                });
        // No message is shown when nothing was applied or skipped and no other-world note is
        // needed.
        if (result.applied() + result.skipped() == 0 && !result.otherWorld()) return;

        class_5250 msg = Compat.translatable(redo ? "wands.hud.redo" : "wands.hud.undo");
        if (first[0] != null) {
            Change change = first[0];
            msg.method_27693(" ").method_10852(Compat.translatable(change.action))
                    .method_27693(" ").method_10852(Compat.translatable(change.mode))
                    .method_10852(Compat.translatable("wands.history.blocks", result.applied()));
            boolean removing = change.block.target(redo).state().method_26215();
            // The sound comes from one fixed block's sound type, whatever blocks were edited:
            // method_10595 for removals, method_10598 otherwise.
            class_2498 sound = class_2246.field_10340.method_9564().method_26231();
            level.method_8396(null, player.method_24515(),
                    removing ? sound.method_10595() : sound.method_10598(),
                    class_3419.field_15245, 1f, 1f);
        }
        if (result.skipped() > 0) {
            msg.method_10852(Compat.translatable("wands.history.skipped", result.skipped()));
        }
        if (result.otherWorld()) {
            msg.method_10852(Compat.translatable("wands.history.other_world"));
        }
        Compat.displayClientMessage(player, msg, true);
    }
}
