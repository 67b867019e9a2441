package net.ralroto.wands.wand;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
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
    record Edit(BlockPos pos, BlockSnapshot before, BlockSnapshot after) {
        Edit {
            pos = pos.immutable();
        }

        BlockSnapshot target(boolean redo) {
            return redo ? after : before;
        }

        /** True when the loaded block still matches this replay's starting snapshot and claims allow the change. */
        boolean canReplay(ServerLevel level, Player player, boolean redo) {
            // A replay starts from the opposite snapshot: undo expects the block to still be in
            // "after", and redo expects it in "before".
            BlockSnapshot current = target(!redo);
            // If the position is not loaded or the block has changed since recording, the edit is
            // skipped rather than overwritten.
            if (!level.isLoaded(pos) || !current.equals(BlockSnapshot.capture(level, pos))) {
                return false;
            }
            // An edit that changes nothing passes without a claim check.
            if (before.equals(after)) {
                return true;
            }
            BlockState currentState = current.state();
            BlockState targetState = target(redo).state();
            // The claim action follows the change: a removal target is BREAK, filling a removed
            // spot is PLACE, and anything else is REPLACE.
            ClaimDispatch.Action action = targetState.isAir()
                    ? ClaimDispatch.Action.BREAK
                    : currentState.isAir()
                    ? ClaimDispatch.Action.PLACE : ClaimDispatch.Action.REPLACE;
            return ClaimDispatch.canChange(level, pos, player, currentState, action,
                    targetState.isAir() ? null : targetState);
        }

        boolean replay(ServerLevel level, boolean redo, int flags) {
            // An edit that changes nothing counts as success without touching the world.
            return before.equals(after)
                    || target(redo).restore(level, pos, target(!redo), flags);
        }

        /** Tell neighbors only for an edit that actually changed the block state. */
        void updateNeighbors(ServerLevel level, boolean redo) {
            BlockSnapshot source = target(!redo);
            BlockState current = level.getBlockState(pos);
            // Compares by reference. If the block still holds the source state, nothing changed
            // and no updates are sent.
            if (source.state() == current) {
                return;
            }
            level.updateNeighborsAt(pos, source.state().getBlock());
            if (current.hasAnalogOutputSignal()) {
                level.updateNeighbourForOutputSignal(pos, current.getBlock());
            }
            source.state().updateIndirectNeighbourShapes(level, pos, 2);
            current.updateNeighbourShapes(level, pos, 2);
            current.updateIndirectNeighbourShapes(level, pos, 2);
        }
    }

    private record Change(Edit block, Edit doorPartner, String action, String mode) {
        boolean replay(ServerLevel level, Player player, boolean redo) {
            if (!block.canReplay(level, player, redo)) return false;
            if (doorPartner == null) return block.replay(level, redo, 3);
            // Both halves are checked before anything is written, so a refused partner leaves the
            // world untouched.
            if (!doorPartner.canReplay(level, player, redo)) return false;

            // Door halves are restored without neighbor updates, then updated together below.
            int flags = 18;
            if (!block.replay(level, redo, flags)) return false;
            if (!doorPartner.replay(level, redo, flags)) {
                // Rolls back the first half so the two halves never end up out of step.
                block.replay(level, !redo, flags); // roll back so the halves don't diverge
                return false;
            }
            // Neighbor updates run only after both halves are in place.
            block.updateNeighbors(level, redo);
            doorPartner.updateNeighbors(level, redo);
            return true;
        }
    }

    /** Per-dimension action history, capped at the configured limit. */
    private final ActionHistory<ResourceKey<Level>, Change> history =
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
    void finishAction(Level level) {
        // History is keyed by dimension, so undoing in one dimension never replays edits from
        // another.
        history.add(level.dimension(), pending);
        pending.clear();
    }

    /** Undo or redo up to {@code count} actions in this dimension and report the result to the player. */
    public void replay(int count, Level level, Player player, boolean redo) {
        // Silently does nothing when the level is not a server level.
        if (!(level instanceof ServerLevel serverLevel)) return; // edits only recorded server-side
        // A one-element array lets the lambda record the first change that was actually applied.
        // That change names the action in the message.
        Change[] first = new Change[1];
        ActionHistory.Result result = history.replay(level.dimension(), count, redo,
                change -> {
                    if (!change.replay(serverLevel, player, redo)) return false;
                    if (first[0] == null) first[0] = change;
                    return true;
                });
        // No message is shown when nothing was applied or skipped and no other-world note is
        // needed.
        if (result.applied() + result.skipped() == 0 && !result.otherWorld()) return;

        MutableComponent msg = Compat.translatable(redo ? "wands.hud.redo" : "wands.hud.undo");
        if (first[0] != null) {
            Change change = first[0];
            msg.append(" ").append(Compat.translatable(change.action))
                    .append(" ").append(Compat.translatable(change.mode))
                    .append(Compat.translatable("wands.history.blocks", result.applied()));
            boolean removing = change.block.target(redo).state().isAir();
            // The sound comes from one fixed block's sound type, whatever blocks were edited:
            // the break sound for removals, the place sound otherwise.
            SoundType sound = Blocks.STONE.defaultBlockState().getSoundType();
            level.playSound(null, player.blockPosition(),
                    removing ? sound.getBreakSound() : sound.getPlaceSound(),
                    SoundSource.BLOCKS, 1f, 1f);
        }
        if (result.skipped() > 0) {
            msg.append(Compat.translatable("wands.history.skipped", result.skipped()));
        }
        if (result.otherWorld()) {
            msg.append(Compat.translatable("wands.history.other_world"));
        }
        net.ralroto.wands.compat.Compat.displayClientMessage(player, msg, true);
    }
}
