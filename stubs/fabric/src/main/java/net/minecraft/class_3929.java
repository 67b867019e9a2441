// Stand-in for Minecraft's HandledScreens; not the real class.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) { PROVIDERS.put(type, provider); }

    @SuppressWarnings("unchecked")
    static <M extends class_1703> class_437 create(M menu, class_1661 inventory, class_2561 title) {
        // A type with no provider fails here, where Minecraft's HandledScreens logs a warning
        // instead.
        return ((class_3930<M, ?>) PROVIDERS.get(menu.method_17358())).create(menu, inventory, title);
    }

    public interface class_3930<T extends class_1703, U extends class_437> {
        U create(T handler, class_1661 inventory, class_2561 title);
    }
}
