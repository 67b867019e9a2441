// Stand-in for NeoForge's TransactionContext; not the real interface.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
}
