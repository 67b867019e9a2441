// Part of the NeoForge example host (not the real game): what the storage mods (Refined Storage,
// Sophisticated Backpacks, Curios, AE2) would register, and the host commands that do what their
// own screens would: fill a network, a backpack or a grid, wear a backpack, link a terminal.
package net.minecraft.client.main;

import java.util.function.Supplier;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.MEStorage;
import appeng.items.tools.powered.WirelessTerminalItem;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.storage.PlayerActor;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemTargetBlockEntity;
import com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

final class StorageMods {
    /** The one AE2 grid's storage that terminals get linked to. */
    private static final MEStorage GRID = new MEStorage();

    static void register(RegisterCapabilitiesEvent capabilities) {
        Registry.register(BuiltInRegistries.BLOCK, Main.id("refinedstorage:controller"),
                new Block(2, false, SoundType.STONE, ControllerBlockEntity::new));
        BackpackItem backpack = Registry.register(BuiltInRegistries.ITEM,
                Main.id("sophisticatedbackpacks:backpack"), new BackpackItem());
        capabilities.registerItem(Capabilities.ItemHandler.ITEM,
                (stack, context) -> BackpackWrapper.fromStack(stack).getInventoryForInputOutput(), backpack);
        Registry.register(BuiltInRegistries.ITEM, Main.id("ae2:wireless_terminal"),
                new WirelessTerminalItem());

        // rs <x> <y> <z> insert <item> <count> | deny <permission>: a network block's storage and security.
        Main.COMMANDS.put("rs", a -> {
            if (!(player().level().getBlockEntity(Main.pos(a, 0)) instanceof NetworkItemTargetBlockEntity target))
                throw new IllegalArgumentException("No network block there");
            Network network = target.getNetworkForItem();
            if (a[3].equals("deny")) {
                var permission = RefinedStorageApi.INSTANCE.getPermissionRegistry()
                        .get(Main.id("refinedstorage:" + a[4])).orElseThrow();
                network.deny(player().getUUID(), permission);
                Main.print("Denied " + a[4]);
                return;
            }
            ItemStack stack = Main.stack(a, 4);
            network.getComponent(StorageNetworkComponent.class).insert(new ResourceKey(stack.getItem()),
                    stack.getCount(), Action.EXECUTE, new PlayerActor(player()));
            Main.print("Network got " + stack);
        });
        // tp <x> <y> <z>: moves the player.
        Main.COMMANDS.put("tp", a -> player().setPos(Main.pos(a, 0)));
        // wear chest|<curios slot type> <item> [count] [data]
        Main.COMMANDS.put("wear", a -> {
            ItemStack stack = Main.stack(a, 1);
            if (a[0].equals("chest"))
                player().setItemSlot(EquipmentSlot.CHEST, stack);
            else
                curios(a[0]).setStackInSlot(0, stack);
            Main.print("Wearing " + stack + " (" + a[0] + ")");
        });
        // backpack <inventory slot|chest|<curios type>> [<item> [count] [data] | slot <n>]: puts items
        // (or the stack of an inventory slot) into that backpack, then lists what it holds.
        Main.COMMANDS.put("backpack", a -> {
            Supplier<ItemStack> where = a[0].equals("chest") ? () -> player().getItemBySlot(EquipmentSlot.CHEST)
                    : a[0].matches("\\d+") ? () -> player().getInventory().getItem(Integer.parseInt(a[0]))
                    : () -> curios(a[0]).getStackInSlot(0);
            if (!(where.get().getItem() instanceof BackpackItem))
                throw new IllegalArgumentException("No backpack there");
            var inventory = BackpackWrapper.fromStack(where.get()).getInventoryHandler();
            if (a.length > 2 && a[1].equals("slot")) {
                int slot = Integer.parseInt(a[2]);
                player().getInventory().setItem(slot, inventory.insertItem(player().getInventory().getItem(slot), false));
            } else if (a.length > 1) {
                ItemStack left = inventory.insertItem(Main.stack(a, 1), false);
                if (!left.isEmpty())
                    Main.print("Backpack full: " + left + " left");
            }
            for (int i = 0; i < inventory.getSlots(); i++) {
                ItemStack held = inventory.getStackInSlot(i);
                if (!held.isEmpty())
                    Main.print("backpack slot " + i + ": " + held
                            + (held.has(DataComponents.CUSTOM_DATA) ? " " + held.get(DataComponents.CUSTOM_DATA) : ""));
            }
        });
        // ae2 link <inventory slot> | ae2 insert <item> <count>: the host's grid.
        Main.COMMANDS.put("ae2", a -> {
            if (a[0].equals("link")) {
                ItemStack terminal = player().getInventory().getItem(Integer.parseInt(a[1]));
                if (!(terminal.getItem() instanceof WirelessTerminalItem item))
                    throw new IllegalArgumentException("No wireless terminal there");
                item.link(terminal, () -> () -> GRID);
                Main.print("Linked " + terminal);
                return;
            }
            ItemStack stack = Main.stack(a, 1);
            GRID.insert(AEItemKey.of(stack), stack.getCount(), Actionable.MODULATE, null);
            Main.print("Grid got " + stack);
        });
    }

    private static IDynamicStackHandler curios(String type) {
        return CuriosApi.getCuriosInventory(player()).orElseThrow().getStacksHandler(type).orElseThrow().getStacks();
    }

    private static ServerPlayer player() {
        return Main.serverPlayer();
    }
}
