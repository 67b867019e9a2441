// Stand-in for Mekanism's MekanismItems: registers the two tools and their energy capability; not the real class.
package mekanism.common.registries;

import mekanism.common.item.gear.ItemAtomicDisassembler;
import mekanism.common.item.gear.ItemMekaTool;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class MekanismItems {
    public static final ItemAtomicDisassembler ATOMIC_DISASSEMBLER = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("mekanism", "atomic_disassembler"), new ItemAtomicDisassembler());
    public static final ItemMekaTool MEKA_TOOL = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("mekanism", "meka_tool"), new ItemMekaTool());

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        ATOMIC_DISASSEMBLER.registerCapabilities(event);
        MEKA_TOOL.registerCapabilities(event);
    }
}
