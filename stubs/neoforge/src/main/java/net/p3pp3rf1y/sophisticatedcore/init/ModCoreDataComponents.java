// Stand-in for Sophisticated Core's data components; not the real class.
package net.p3pp3rf1y.sophisticatedcore.init;

import java.util.UUID;

import net.minecraft.core.component.DataComponentType;

public final class ModCoreDataComponents {
    public static final DataComponentType<UUID> STORAGE_UUID = DataComponentType.create();
}
