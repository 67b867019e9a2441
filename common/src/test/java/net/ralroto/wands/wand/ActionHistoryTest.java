/*
 * Exercises ActionHistory with a cap of 2: dropping the oldest action, undo and redo order, redo
 * being cleared by a new action, the otherWorld flag, and skipped changes.
 */
package net.ralroto.wands.wand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ActionHistoryTest {
    @Test
    void capRedoClearedAndPerKeyStacks() {
        ActionHistory<String, Integer> h = new ActionHistory<>(2);
        List<Integer> pending = new ArrayList<>(List.of(1));
        h.add("a", pending);
        pending.clear();
        h.add("a", List.of(2, 3));
        h.add("a", List.of(4));
        h.add("a", List.of());
        List<Integer> seen = new ArrayList<>();
        // Capped at 2 actions: the oldest is gone; undo runs each action's changes last to first.
        assertEquals(new ActionHistory.Result(3, 0, false), h.replay("a", 5, false, seen::add));
        assertEquals(List.of(4, 3, 2), seen);
        seen.clear();
        // Redoing one action replays [2, 3] from first to last.
        assertEquals(new ActionHistory.Result(2, 0, false), h.replay("a", 1, true, seen::add));
        assertEquals(List.of(2, 3), seen);
        // A new action clears the redo stack.
        h.add("a", List.of(5));
        assertEquals(new ActionHistory.Result(0, 0, false), h.replay("a", 1, true, v -> true));
        // Another key has nothing of its own but sees that "a" has actions; a refused change is skipped.
        assertTrue(h.replay("b", 1, false, v -> true).otherWorld());
        // Adding 5 removed the redo stack of "a", so no key has redo actions.
        assertFalse(h.replay("b", 1, true, v -> true).otherWorld());
        // The refused change counts as skipped, and the action still moves to the redo stack.
        assertEquals(new ActionHistory.Result(0, 1, false), h.replay("a", 1, false, v -> false));
    }
}
