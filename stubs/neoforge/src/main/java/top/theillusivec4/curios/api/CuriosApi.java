// Stand-in for the Curios API entry point: each living entity gets a "back" slot; not the real class.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Never empty here and always one back slot, unlike Curios, whose result can be empty.
        return Optional.of(INVENTORIES.computeIfAbsent(entity, e -> new ICuriosItemHandler(Map.of("back", 1))));
    }
}
