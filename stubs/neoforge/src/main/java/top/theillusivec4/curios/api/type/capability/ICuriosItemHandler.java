// Stand-in for Curios' ICuriosItemHandler: an entity's curio slots by type, some of them active;
// not the real interface.
package top.theillusivec4.curios.api.type.capability;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * A concrete class built from slot counts, unlike Curios, where ICuriosItemHandler is an
 * interface.
 */
public class ICuriosItemHandler {
    private final Map<String, ICurioStacksHandler> curios = new HashMap<>();

    public ICuriosItemHandler(Map<String, Integer> slots) {
        slots.forEach((type, count) -> curios.put(type, new ICurioStacksHandler(count)));
    }

    public Map<String, ICurioStacksHandler> getCurios() {
        return curios;
    }

    public Optional<ICurioStacksHandler> getStacksHandler(String type) {
        return Optional.ofNullable(curios.get(type));
    }

    public boolean isSlotActive(String type, int slot) {
        var handler = curios.get(type);
        return handler != null && slot < handler.active.length && handler.active[slot];
    }
}
