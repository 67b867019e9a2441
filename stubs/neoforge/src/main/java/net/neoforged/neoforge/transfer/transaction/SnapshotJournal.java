// Stand-in for NeoForge's SnapshotJournal: state that a transaction rolls back unless committed; not the real class.
package net.neoforged.neoforge.transfer.transaction;

public abstract class SnapshotJournal<T> {
    protected abstract T createSnapshot();
    protected abstract void revertToSnapshot(T snapshot);

    /** Call before changing state inside a transaction. */
    public void updateSnapshots(TransactionContext transaction) {
        ((Transaction) transaction).rollbacks.computeIfAbsent(this, j -> {
            T snapshot = createSnapshot();
            return () -> revertToSnapshot(snapshot);
        });
    }
}
