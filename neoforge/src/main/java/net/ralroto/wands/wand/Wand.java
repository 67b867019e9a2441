/*
 * Per-player wand state and the three modes. Server Wands live in a static map keyed by player
 * UUID and are created on the first Wand.of. The client's Wand has a null undo, so undo is only
 * used on paths behind a ServerLevel check. use reads the mode from the stack: copy stores blocks
 * relative to the first one copied, paste lays out the active blueprint or the buffer, and destroy
 * breaks one block. Paste pays through InventoryManager, and both paste and destroy record a
 * single undo action.
 */
package net.ralroto.wands.wand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.ralroto.wands.WandsMod;
import net.ralroto.wands.compat.Compat;
import net.ralroto.wands.compat.MaterialSource;
import net.ralroto.wands.compat.PoweredMining;
import net.ralroto.wands.compat.claims.ClaimDispatch;
import net.ralroto.wands.items.BlueprintItem;
import net.ralroto.wands.utils.WandUtils;

/**
 * One player's wand state on one side: the copy buffer, the active blueprint and, on the server,
 * the player's undo history. Runs the wand's mode on a clicked block.
 */
public class Wand {
    /** A copied block: its position relative to the first block copied, and its state. */
    public record Copied(BlockPos rel, BlockState state) {}

    /**
     * A plain HashMap with no removal here. The packet handlers reach it through enqueueWork, on
     * the server thread.
     */
    private static final Map<UUID, Wand> SERVER_WANDS = new HashMap<>();

    /**
     * Kept in insertion order, with at most one entry per relative position because copy replaces
     * duplicates.
     */
    public final List<Copied> copy_paste_buffer = new ArrayList<>();
    /**
     * Null until the first non-air copy and after a clear. That first block becomes rel (0,0,0).
     */
    private BlockPos copyOrigin;
    /**
     * An empty id means no blueprint is active, so paste uses the copy buffer.
     */
    private String activeBlueprintId = "";
    /** Null on the client. */
    final UndoManager undo;

    public Wand(UndoManager undo) {
        this.undo = undo;
    }

    /** The server-side wand of a player. */
    public static Wand of(Player player) {
        return SERVER_WANDS.computeIfAbsent(player.getUUID(), k -> new Wand(new UndoManager()));
    }

    public String getActiveBlueprintId() {
        return activeBlueprintId;
    }

    public void setActiveBlueprintId(String id) {
        activeBlueprintId = id;
    }

    public void replay(Level level, Player player, boolean redo) {
        // Steps the history by one. This is only valid on server Wands, whose undo is set.
        undo.replay(1, level, player, redo);
    }

    /** COPY on both sides (each side keeps its buffer); PASTE and DESTROY change the world on the server. */
    public void use(Level level, Player player, ItemStack wand, BlockPos pos, Direction face) {
        // getMode returns COPY for a stack with no mode or an unknown one.
        switch (WandProps.getMode(wand)) {
            case COPY -> copy(level, player, pos);
            case PASTE -> {
                // Pastes into the neighbour across the clicked face: clicking the top of (2,64,2)
                // anchors at (2,65,2).
                if (level instanceof ServerLevel server) paste(server, (ServerPlayer) player, wand, pos.relative(face));
            }
            case DESTROY -> {
                if (level instanceof ServerLevel server) destroy(server, (ServerPlayer) player, pos);
            }
        }
    }

    private void copy(Level level, Player player, BlockPos pos) {
        // Sneaking clears instead of copying. Because copy runs on both sides, each side clears
        // its own buffer.
        if (player.isShiftKeyDown()) {
            copy_paste_buffer.clear();
            copyOrigin = null;
            info(level, player, Compat.translatable("wands.message.cleared"));
            return;
        }
        BlockState state = level.getBlockState(pos);
        // Air is never copied and does not set the origin.
        if (state.isAir()) return;
        if (copyOrigin == null) copyOrigin = pos;
        // Example: with origin (10,64,5), a click at (12,65,5) stores rel (2,1,0).
        BlockPos rel = pos.subtract(copyOrigin);
        // Recopying a position replaces its state and moves it to the end, so the reported size
        // counts distinct positions.
        copy_paste_buffer.removeIf(c -> c.rel().equals(rel));
        copy_paste_buffer.add(new Copied(rel, state));
        info(level, player, Compat.translatable("wands.message.copied", copy_paste_buffer.size()));
    }

    /** Places the active blueprint's blocks, or else the copy buffer, from the anchor; one undoable action. */
    private void paste(ServerLevel level, ServerPlayer player, ItemStack wand, BlockPos anchor) {
        List<Copied> blocks = copy_paste_buffer;
        for (InventoryManager.Blueprint bp : InventoryManager.findBlueprints(player)) {
            // There is no break, so if several blueprints carry the active id, the last in slot
            // order wins. With no match, blocks stays the copy buffer.
            if (!activeBlueprintId.isEmpty() && bp.id.equals(activeBlueprintId)) blocks = BlueprintItem.getBlocks(bp.stack);
        }
        if (blocks.isEmpty()) {
            info(level, player, Compat.translatable("wands.message.nothing_to_paste"));
            return;
        }
        int placed = 0, refused = 0;
        Map<Block, Integer> missing = new LinkedHashMap<>();
        // Creative needs no sources. Otherwise they are opened once for the whole paste and shared
        // by every take call.
        List<MaterialSource> sources = player.isCreative() ? List.of() : InventoryManager.openSources(player, wand);
        // Every record between beginAction and finishAction forms one undo step, even when nothing
        // gets placed.
        undo.beginAction();
        for (Copied c : blocks) {
            BlockPos pos = anchor.offset(c.rel().getX(), c.rel().getY(), c.rel().getZ());
            BlockState current = level.getBlockState(pos);
            // Only air is filled. Occupied cells are skipped silently and counted nowhere.
            if (!current.isAir()) continue;
            // Claims are checked before paying, so a refused cell costs nothing.
            if (!ClaimDispatch.canChange(level, pos, player, current, ClaimDispatch.Action.PLACE, c.state())) {
                refused++;
                continue;
            }
            Runnable refund = null;
            if (!player.isCreative()) {
                // The material is the block's own item. A block with no item yields an empty
                // stack, which take refuses, so it is reported as missing.
                refund = InventoryManager.take(player, sources, new ItemStack(c.state().getBlock()));
                if (refund == null) {
                    // Counted per block in first-seen order: three unpaid glass blocks produce one
                    // no_material line with 3.
                    missing.merge(c.state().getBlock(), 1, Integer::sum);
                    continue;
                }
            }
            // Snapshots before and after the change let undo restore either state. A record is
            // made only when the change succeeds.
            BlockSnapshot before = BlockSnapshot.capture(level, pos);
            if (before.changeState(level, pos, c.state())) {
                undo.record(new UndoManager.Edit(pos, before, BlockSnapshot.capture(level, pos)), null, "wands.action.place", "wands.mode.paste");
                placed++;
            } else if (refund != null) {
                refund.run();
            }
        }
        // Closed after the loop so the whole paste undoes as a single action.
        undo.finishAction(level);
        MutableComponent msg = Compat.translatable("wands.message.placed", placed);
        missing.forEach((block, n) -> msg.append(Compat.translatable("wands.message.no_material", n, block.getName())));
        if (refused > 0) msg.append(Compat.translatable("wands.message.refused", refused));
        // Skipped blocks are always reported.
        if (missing.isEmpty() && refused == 0) info(level, player, msg);
        else Compat.displayClientMessage(player, msg, true);
    }

    /**
     * Breaks the block with the first tool in the inventory that may dig it: a powered tool pays
     * energy, another tool takes wear (and is not used up unless the config allows it). Creative
     * needs no tool and gets no drop.
     */
    private void destroy(ServerLevel level, ServerPlayer player, BlockPos pos) {
        // Breaking is refused for air, unbreakable blocks (destroy speed below zero) and claimed
        // areas.
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0
                || !ClaimDispatch.canChange(level, pos, player, state, ClaimDispatch.Action.BREAK, null)) return;
        ItemStack tool = ItemStack.EMPTY;
        PoweredMining.Check check = null;
        boolean lowEnergy = false;
        ItemStack breaking = ItemStack.EMPTY;
        Inventory inventory = player.getInventory();
        // The loop ends at the first tool chosen. Creative skips it entirely, leaving tool EMPTY
        // and check null.
        for (int slot = 0; !player.isCreative() && tool.isEmpty() && slot < inventory.getContainerSize(); slot++) {
            ItemStack s = inventory.getItem(slot);
            // The wand itself is never used as a tool.
            if (s.isEmpty() || WandUtils.is_wand(s)) continue;
            boolean recognized = ToolHelper.canDig(s, null, state, true, false, state.is(Blocks.GLASS), false, false, player, slot);
            PoweredMining.Check c = PoweredMining.prepare(s, level, pos, state, player, slot, recognized);
            lowEnergy |= c == PoweredMining.Check.INSUFFICIENT_ENERGY;
            // An unpowered tool one use from breaking is only remembered for the message; later
            // slots can still supply a tool. Because && binds tighter than ||, the else branch
            // reads isReady() or (UNRECOGNIZED and recognized).
            if (c == PoweredMining.Check.UNRECOGNIZED && recognized && wouldBreak(s)) breaking = s;
            else if (c.isReady() || c == PoweredMining.Check.UNRECOGNIZED && recognized) {
                tool = s;
                check = c;
            }
        }
        if (!player.isCreative() && tool.isEmpty()) {
            // Message priority: low energy first, then a tool that would break, then no tool at
            // all.
            Compat.displayClientMessage(player, lowEnergy ? Compat.translatable("wands.message.no_energy", state.getBlock().getName())
                    : !breaking.isEmpty() ? Compat.translatable("wands.message.tool_would_break", breaking.getHoverName())
                    : Compat.translatable("wands.message.no_tool", state.getBlock().getName()), true);
            return;
        }
        // Worked out before the block is removed. Creative never gets a drop.
        boolean drops = !player.isCreative() && (!state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state));
        // The name is read before hurtAndBreak, which may use the tool up.
        Component toolName = tool.getHoverName();
        BlockSnapshot before = BlockSnapshot.capture(level, pos);
        // If the state change fails, nothing is recorded, paid or dropped.
        if (!before.changeState(level, pos, Blocks.AIR.defaultBlockState())) return;
        undo.beginAction();
        undo.record(new UndoManager.Edit(pos, before, BlockSnapshot.capture(level, pos)), null, "wands.action.break", "wands.mode.destroy");
        undo.finishAction(level);
        // A ready powered check pays its energy; an ordinary recognized tool takes 1 damage. In
        // creative, check is null, so there is no cost.
        if (check != null && check.isReady()) check.run();
        else if (check != null) tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        // The drop is always one item of the block itself.
        if (drops) InventoryManager.deposit(player, new ItemStack(state.getBlock()));
        if (!player.isCreative()) info(level, player, Compat.translatable("wands.message.broke", state.getBlock().getName(), toolName));
    }

    private static boolean wouldBreak(ItemStack tool) {
        // Example: with max damage 250 and damage 249, 249 + 1 >= 250, so the next use would break
        // the tool unless the config allows vanilla tools to break.
        return tool.isDamageableItem() && tool.getDamageValue() + 1 >= tool.getMaxDamage()
                && !ToolHelper.isVanillaToolAllowedToBreak(tool.getItem(), WandsMod.config);
    }

    /** Info messages come from the server side only, unless the config turns them off. */
    private static void info(Level level, Player player, Component msg) {
        // A null config counts as messages switched on.
        if (!level.isClientSide() && (WandsMod.config == null || !WandsMod.config.disable_info_messages))
            Compat.displayClientMessage(player, msg, true);
    }
}
