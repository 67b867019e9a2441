// Stand-in for Sophisticated Core's InventoryHandler: a storage's slots, each holding up to
// stackMultiplier stacks; serves both the item-handler and the transfer-API shapes; not the real class.
package net.p3pp3rf1y.sophisticatedcore.inventory;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;

/**
 * Keeps a storage's slots in one array of stacks, each slot holding up to the base handler's
 * stackMultiplier times the item's max stack size; filtered views made by the protected
 * constructor share the base's array, partitioner and change callback but apply their own input
 * and output filters. Transfer-API calls snapshot the whole array before changing it, so an
 * aborted transaction copies it back, and every write through setStackInSlot runs the callback.
 */
public class InventoryHandler extends SnapshotJournal<ItemStack[]> implements ITrackedContentsItemHandler, ITrackedContentsItemResourceHandler {
    private final InventoryHandler base;
    private final ItemStack[] stacks;
    private final InventoryPartitioner partitioner;
    private final Runnable onChange;
    private final List<FilterLogic> input;
    private final List<FilterLogic> output;
    public int stackMultiplier = 1;

    public InventoryHandler(int slots, Runnable onChange) {
        base = this;
        stacks = new ItemStack[slots];
        Arrays.fill(stacks, ItemStack.EMPTY);
        partitioner = new InventoryPartitioner();
        this.onChange = onChange;
        input = output = List.of();
    }

    /** A filtered view sharing the slots of another handler. */
    protected InventoryHandler(InventoryHandler inventory, List<FilterLogic> input, List<FilterLogic> output) {
        base = inventory.base;
        stacks = base.stacks;
        partitioner = base.partitioner;
        onChange = base.onChange;
        this.input = input;
        this.output = output;
    }

    public InventoryPartitioner getInventoryPartitioner() {
        return partitioner;
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public int size() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onChange.run();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return input.stream().allMatch(filter -> filter.matchesFilter(stack));
    }

    /** At most one stack comes out per call, whatever the slot holds. */
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stored = stacks[slot];
        if (amount <= 0 || stored.isEmpty() || !output.stream().allMatch(filter -> filter.matchesFilter(stored)))
            return ItemStack.EMPTY;
        int count = Math.min(Math.min(amount, stored.getCount()), stored.getMaxStackSize());
        if (!simulate)
            setStackInSlot(slot, stored.copyWithCount(stored.getCount() - count));
        return stored.copyWithCount(count);
    }

    public ItemStack insertItemOnlyToSlot(int slot, ItemStack stack, boolean simulate) {
        ItemStack stored = stacks[slot];
        if (stack.isEmpty() || !isItemValid(slot, stack)
                || !stored.isEmpty() && !ItemStack.isSameItemSameComponents(stored, stack))
            return stack;
        int count = Math.min(stack.getCount(), stack.getMaxStackSize() * base.stackMultiplier - stored.getCount());
        if (count <= 0)
            return stack;
        if (!simulate)
            setStackInSlot(slot, stack.copyWithCount(stored.getCount() + count));
        return stack.copyWithCount(stack.getCount() - count);
    }

    public ItemStack insertItemOnlyToSlot(int slot, ItemStack stack) {
        return insertItemOnlyToSlot(slot, stack, false);
    }

    /** Fills slots already holding the item first, then empty ones. */
    @Override
    public ItemStack insertItem(ItemStack stack, boolean simulate) {
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < stacks.length && !stack.isEmpty(); i++)
                if (stacks[i].isEmpty() == (pass == 1))
                    stack = insertItemOnlyToSlot(i, stack, simulate);
        return stack;
    }

    @Override
    public ItemResource getResource(int slot) {
        return ItemResource.of(stacks[slot]);
    }

    @Override
    public boolean isValid(int slot, ItemResource resource) {
        return isItemValid(slot, resource.toStack(1));
    }

    @Override
    public int extract(int slot, ItemResource resource, int amount, TransactionContext transaction) {
        if (!resource.equals(getResource(slot)))
            return 0;
        updateSnapshots(transaction);
        return extractItem(slot, amount, false).getCount();
    }

    @Override
    public int insert(int slot, ItemResource resource, int amount, TransactionContext transaction) {
        updateSnapshots(transaction);
        return amount - insertItemOnlyToSlot(slot, resource.toStack(amount), false).getCount();
    }

    @Override
    protected ItemStack[] createSnapshot() {
        return stacks.clone();
    }

    @Override
    protected void revertToSnapshot(ItemStack[] snapshot) {
        System.arraycopy(snapshot, 0, stacks, 0, stacks.length);
    }
}
