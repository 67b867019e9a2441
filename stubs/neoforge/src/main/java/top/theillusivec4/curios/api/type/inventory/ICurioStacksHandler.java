// Stand-in for Curios' ICurioStacksHandler: the slots of one type and which are active; not the real interface.
package top.theillusivec4.curios.api.type.inventory;

import java.util.Arrays;

public class ICurioStacksHandler {
    private final IDynamicStackHandler stacks;
    public final boolean[] active;

    public ICurioStacksHandler(int slots) {
        stacks = new IDynamicStackHandler(slots);
        active = new boolean[slots];
        Arrays.fill(active, true);
    }

    public IDynamicStackHandler getStacks() {
        return stacks;
    }
}
