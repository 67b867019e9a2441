// Stand-in for NeoForge's transfer ResourceHandler (1.21.11); not the real interface.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface ResourceHandler<T> {
    int size();
    T getResource(int index);
    int extract(int index, T resource, int amount, TransactionContext transaction);
    int insert(int index, T resource, int amount, TransactionContext transaction);
    boolean isValid(int index, T resource);

    /** Inserts into every index in turn; returns how much went in. */
    default int insert(T resource, int amount, TransactionContext transaction) {
        int moved = 0;
        for (int i = 0; i < size() && moved < amount; i++) moved += insert(i, resource, amount - moved, transaction);
        return moved;
    }
}
