// Stand-in for NeoForge's Transaction (root transactions only); not the real class.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Transaction implements TransactionContext, AutoCloseable {
    final Map<SnapshotJournal<?>, Runnable> rollbacks = new LinkedHashMap<>();
    private boolean committed;

    private Transaction() {}

    /**
     * A second root may open while one is open here; NeoForge throws.
     */
    public static Transaction openRoot() { return new Transaction(); }

    public void commit() { committed = true; }

    @Override
    public void close() {
        if (committed) return;
        List<Runnable> undo = new ArrayList<>(rollbacks.values());
        Collections.reverse(undo);
        undo.forEach(Runnable::run);
    }
}
