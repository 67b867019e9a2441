/*
 * Keeps bounded per-key undo and redo stacks of recorded change lists. add pushes a copy onto the
 * key's undo stack, drops the oldest action beyond the limit and empties that key's redo stack.
 * replay pops actions from one stack, hands each change to a caller-supplied predicate, and pushes
 * the action onto the other stack whatever the predicate answered.
 */
package net.ralroto.wands.wand;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Undo and redo stacks of recorded actions, one pair per key (a dimension), each capped at the
 * limit. An action is the list of changes it made; a new action clears that key's redo stack.
 */
public final class ActionHistory<K, V> {
    /** What a replay did: changes applied and skipped, and whether only another key had actions. */
    public record Result(int applied, int skipped, boolean otherWorld) {}

    /**
     * Maximum number of actions per undo stack; with 0, nothing recorded is kept.
     */
    private final int limit;
    private final Map<K, Deque<List<V>>> undo = new HashMap<>();
    private final Map<K, Deque<List<V>>> redo = new HashMap<>();

    public ActionHistory(int limit) {
        this.limit = limit;
    }

    /** Records a copy of the changes as one action; an empty action is not kept. */
    public void add(K key, List<V> changes) {
        if (changes.isEmpty()) return;
        Deque<List<V>> stack = undo.computeIfAbsent(key, k -> new ArrayDeque<>());
        // List.copyOf keeps the action apart from later changes to the caller's list, and it
        // rejects null elements.
        stack.push(List.copyOf(changes));
        while (stack.size() > limit) stack.removeLast();
        redo.remove(key);
    }

    /**
     * Moves up to count actions of this key from the undo stack to the redo stack (or back), handing
     * each change to the applier: undo goes through an action's changes last to first.
     */
    public Result replay(K key, int count, boolean isRedo, Predicate<V> applier) {
        Deque<List<V>> from = (isRedo ? redo : undo).get(key);
        if (from == null || from.isEmpty()) {
            // This key's own stack is empty here, so the flag is true only when another key has
            // actions in the same direction.
            boolean elsewhere = (isRedo ? redo : undo).values().stream().anyMatch(d -> !d.isEmpty());
            return new Result(0, 0, elsewhere);
        }
        // Actions move across even when every change was skipped, so a later replay in the other
        // direction sees them again.
        Deque<List<V>> to = (isRedo ? undo : redo).computeIfAbsent(key, k -> new ArrayDeque<>());
        int applied = 0, skipped = 0;
        for (int i = 0; i < count && !from.isEmpty(); i++) {
            List<V> action = from.pop();
            for (int j = 0; j < action.size(); j++) {
                // Undo runs j from the end: for an action [2, 3], undo applies 3 then 2, and redo
                // applies 2 then 3.
                if (applier.test(action.get(isRedo ? j : action.size() - 1 - j))) applied++;
                else skipped++;
            }
            to.push(action);
        }
        return new Result(applied, skipped, false);
    }
}
