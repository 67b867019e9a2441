// Stand-in for AE2's MEStorage: gives back what was inserted; not the real interface.
package appeng.api.storage;

import java.util.HashMap;
import java.util.Map;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;

public class MEStorage {
    private final Map<AEItemKey, Long> stored = new HashMap<>();

    public long insert(AEItemKey what, long amount, Actionable mode, IActionSource source) {
        if (mode == Actionable.MODULATE)
            stored.merge(what, amount, Long::sum);
        // Always accepts the whole amount, unlike AE2 storage, which returns only what fits.
        return amount;
    }

    public long extract(AEItemKey what, long amount, Actionable mode, IActionSource source) {
        long taken = Math.min(amount, stored.getOrDefault(what, 0L));
        if (mode == Actionable.MODULATE && taken > 0)
            stored.merge(what, -taken, Long::sum);
        return taken;
    }
}
