// Stand-in for Minecraft's DataComponents (the vanilla component types used here); not the real class.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.Tool;

public final class DataComponents {
    /**
     * These types are not entered in BuiltInRegistries.DATA_COMPONENT_TYPE, unlike the game's
     * component types.
     */
    public static final DataComponentType<Tool> TOOL = DataComponentType.create();
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.create();
    public static final DataComponentType<Integer> MAX_DAMAGE = DataComponentType.create();
    public static final DataComponentType<Integer> DAMAGE = DataComponentType.create();
}
