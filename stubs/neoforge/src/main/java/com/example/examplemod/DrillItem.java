// An outside mod's Forge-Energy drill (examplemod:drill) for the example host: digs like a pickaxe, never wears, runs on FE kept on the stack.
package com.example.examplemod;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Tool;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.energy.ComponentEnergyStorage;

public class DrillItem extends Item {
    public static final DataComponentType<Integer> ENERGY = DataComponentType.create();
    public static final int CAPACITY = 10_000;
    public static final DrillItem DRILL = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("examplemod", "drill"), new DrillItem());

    private DrillItem() {
        super(new Properties().stacksTo(1).component(DataComponents.TOOL, new Tool(BlockTags.MINEABLE_WITH_PICKAXE, 8f)));
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) { return ability == ItemAbilities.PICKAXE_DIG; }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerItem(Capabilities.EnergyStorage.ITEM, (stack, ctx) -> new ComponentEnergyStorage(stack, ENERGY, CAPACITY, CAPACITY, CAPACITY), DRILL);
    }
}
