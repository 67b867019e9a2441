/*
 * Checks that backpack storage pays for PASTE, takes back failed placements and DESTROY drops, and
 * refuses what its rules forbid. It works through the example host's command strings, whose output
 * Main.run returns for the assertions to search, and through SophisticatedBackpacks.Source objects
 * used directly. All tests share the one server player and static settings such as
 * Config.SERVER.disallowedItems and a Curios slot's active flags, so the ban list and the flag are
 * set back after use. backpack() is the usual first step: it leaves one backpack in slot 0 and
 * returns its slots for direct setup.
 */
package net.ralroto.wands.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.inception.InceptionUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.api.IIOFilterUpgrade;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.inventory.IInventoryPartHandler;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IInsertResponseUpgrade;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Backpacks (inventory, chest slot, Curios) and magic bags in them as materials and as the drop box. */
class BackpackMaterialsTest {
    /**
     * Passes only when every part occurs in out; the whole output is the failure message, so a
     * miss shows everything the host printed.
     */
    private static void expect(String out, String... parts) {
        for (String p : parts) assertTrue(out.contains(p), out);
    }

    /** Nothing carried but a backpack in slot 0; returns the backpack's slots. */
    private static InventoryHandler backpack(ServerPlayer player) {
        // Clearing first is what makes the given backpack land in slot 0, the slot read below.
        player.getInventory().clearContent();
        // Wearing air empties the Curios back slot, so a backpack worn by an earlier test is not a
        // second source.
        Main.run("wear back minecraft:air", "give sophisticatedbackpacks:backpack");
        return BackpackWrapper.fromStack(player.getInventory().getItem(0)).getInventoryHandler();
    }

    /**
     * Builds an upgrade with only the filters given: a null argument becomes an empty Optional, so
     * filter(null, f) has an output filter alone and filter(f, null) an input filter alone.
     */
    private static IIOFilterUpgrade filter(FilterLogic input, FilterLogic output) {
        return new IIOFilterUpgrade() {
            public Optional<FilterLogic> getInputFilter() { return Optional.ofNullable(input); }
            public Optional<FilterLogic> getOutputFilter() { return Optional.ofNullable(output); }
        };
    }

    /**
     * Runs as one host session, so each step sees the world and inventory the last one left. Each
     * worn backpack holds one stone and the paste is one block, so the stone at 0 65 0 can only
     * come from the chest-slot backpack once the back one's stone went to 0 64 0. In the
     * build-height step the failed placement drains the bag's last stone (1 to 0) yet returns it
     * to the backpack's own slots. Then 2112 glass is 33 stacks of 64, enough to fill every main
     * slot left after the wand, the backpack and the pickaxe, so the broken stone joins it: 2.
     */
    @Test
    void pasteDrawsFromBackpacks() {
        backpack(Main.serverPlayer());
        // backpack() ran for its back-slot clearing; emptying the inventory again removes its
        // backpack too, so the pastes can draw only from the backpacks worn afterwards.
        Main.serverPlayer().getInventory().clearContent();
        expect(Main.run("give wands:wand", "use 0 63 0 up", "key V",
                "wear back sophisticatedbackpacks:backpack", "backpack back minecraft:stone 1", "use 0 63 0 up",
                "wear chest sophisticatedbackpacks:backpack", "backpack chest minecraft:stone 1", "use 0 64 0 up",
                "block 0 65 0"), "0, 65, 0: minecraft:stone");
        // A backpack inside a backpack is not a source; a magic bag inside one is.
        expect(Main.run("give sophisticatedbackpacks:backpack", "give sophisticatedbackpacks:backpack",
                "backpack 2 minecraft:stone 5", "backpack 1 slot 2", "use 0 65 0 up"), "1 skipped: no Stone");
        // The bag starts with 2 stone and the paste takes 1, leaving {minecraft:stone=1}.
        expect(Main.run("backpack 1 wands:magic_bag 1 minecraft:stone=2", "use 0 65 0 up", "backpack 1"),
                "Placed 1 blocks", "wands:magic_bag {minecraft:stone=1}");
        // A failed placement (above the build height) goes back into the backpack.
        expect(Main.run("setblock 0 319 0 minecraft:stone", "use 0 319 0 up", "backpack 1"),
                "Placed 0 blocks", "{minecraft:stone=0}", ": 1 minecraft:stone\n");
        // With the inventory full, DESTROY's drop goes into the backpack.
        expect(Main.run("give minecraft:diamond_pickaxe", "give minecraft:glass 2112", "key V", "use 0 66 0 up",
                "backpack 1"), "Broke Stone", ": 2 minecraft:stone\n");
    }

    @Test
    void identityAndUuidChecks() {
        Main.run();
        ServerPlayer player = Main.serverPlayer();
        ItemStack stone = new ItemStack(Blocks.STONE);
        backpack(player).setStackInSlot(0, stone.copyWithCount(10));
        // found is the slot's own stack object; the checks below swap it for an equal copy and
        // back.
        ItemStack found = player.getInventory().getItem(0);
        // A second stack of the same storage is skipped; a backpack without storage is kept.
        player.getInventory().setItem(1, found.copy());
        Main.run("give sophisticatedbackpacks:backpack");
        List<SophisticatedBackpacks.Source> sources = SophisticatedBackpacks.open(player, false);
        assertEquals(2, sources.size());
        SophisticatedBackpacks.Source source = sources.get(0), fresh = sources.get(1);
        // The fresh backpack starts empty, so nothing comes out; after 3 go in, 2 of them can be
        // taken back, leaving 1.
        assertEquals(0, fresh.extract(stone, 1, false));
        assertEquals(3, fresh.deposit(stone, 3));
        assertEquals(2, fresh.extract(stone, 2, false));
        Config.SERVER.disallowedItems.items.add(stone.getItem());
        Main.run("give sophisticatedbackpacks:backpack");
        // get(2) is the backpack just given: the list keeps inventory order and leaves out the
        // duplicate in slot 1.
        assertEquals(0, SophisticatedBackpacks.open(player, false).get(2).deposit(stone, 1));
        // Nor into a backpack that has storage already.
        assertEquals(0, source.deposit(stone, 1));
        // SophisticatedBackpacksTransfer.open heeds the same ban list: its first source takes no
        // stone either.
        assertEquals(0, SophisticatedBackpacksTransfer.open(player, false).get(0).deposit(stone, 1));
        // Clearing the static list keeps later steps and tests from inheriting the ban.
        Config.SERVER.disallowedItems.items.clear();
        // Backpacks never move; an equal stack or a changed storage in the slot stops the source.
        assertEquals(0, source.deposit(player.getInventory().getItem(2), 1));
        // Taking 4 of the 10 leaves 6, so the zeros that follow come from the slot checks, not
        // from an empty backpack.
        assertEquals(4, source.extract(stone, 4, false));
        player.getInventory().setItem(0, found.copy());
        assertEquals(0, source.extract(stone, 1, false));
        assertEquals(0, source.restore(stone, 1));
        player.getInventory().setItem(0, found);
        found.set(ModCoreDataComponents.STORAGE_UUID, UUID.randomUUID());
        assertEquals(0, source.extract(stone, 1, false));
        // A Curios slot that turns inactive stops its backpack.
        Main.run("wear back sophisticatedbackpacks:backpack", "backpack back minecraft:stone 2");
        sources = SophisticatedBackpacks.open(player, false);
        // Index 0 is the back slot holding the worn backpack, which open() lists last.
        boolean[] active = CuriosApi.getCuriosInventory(player).orElseThrow().getCurios().get("back").active;
        active[0] = false;
        assertEquals(0, sources.get(sources.size() - 1).extract(stone, 1, false));
        // The flag goes back to true, so the backpack counts again and later tests find an active
        // slot.
        active[0] = true;
        assertEquals(1, sources.get(sources.size() - 1).extract(stone, 1, false));
    }

    /**
     * The numbers chain from step to step. Slot 0 is filled to 256, taking 200 leaves 56, and the
     * restored stone starts slot 1, so 57 sit in ordinary slots when the two magic bags (5 and 6
     * stone) arrive. The bag in slot 2 lies inside a partition and slot 3 holds two bags, so
     * neither counts and both sources report 57. With a single bag back in slot 3, its 6 make 63,
     * so 60 can be taken and 3 remain.
     */
    @Test
    void filtersPartitionsAndCounts() {
        Main.run();
        ServerPlayer player = Main.serverPlayer();
        ItemStack stone = new ItemStack(Blocks.STONE);
        InventoryHandler slots = backpack(player);
        // A multiplier of 4 lets slot 0 hold 256 stone, four stacks of 64.
        slots.stackMultiplier = 4;
        slots.setStackInSlot(0, stone.copyWithCount(256));
        var upgrades = BackpackWrapper.fromStack(player.getInventory().getItem(0)).getUpgradeHandler();
        // true also lets magic bags count, which the extracts at the end rely on.
        SophisticatedBackpacks.Source source = SophisticatedBackpacks.open(player, true).get(0);
        // One call gives a stack at most, yet a slot holds more.
        assertEquals(200, source.extract(stone, 200, true));
        slots.getInventoryPartitioner().parts.put(0, new IInventoryPartHandler() {});
        assertEquals(64, source.extract(stone, 200, true));
        assertEquals(200, source.extract(stone, 200, false));
        assertEquals(56, slots.getStackInSlot(0).getCount());
        // Restore fills ordinary slots only.
        assertEquals(1, source.restore(stone, 1));
        // Slot 0 still has room but now lies in a partition, so the returned stone starts a new
        // stack in slot 1.
        assertEquals(1, slots.getStackInSlot(1).getCount());
        // Magic bags: single, in ordinary slots, and only when asked for.
        Main.run("backpack 0 wands:magic_bag 1 minecraft:stone=5", "backpack 0 wands:magic_bag 1 minecraft:stone=6");
        slots.getInventoryPartitioner().parts.put(2, new IInventoryPartHandler() {});
        // Two bags in one slot are not a single bag, so slot 3 stops counting.
        slots.setStackInSlot(3, slots.getStackInSlot(3).copyWithCount(2));
        assertEquals(57, SophisticatedBackpacks.open(player, false).get(0).extract(stone, 60, true));
        assertEquals(57, source.extract(stone, 60, true));
        slots.setStackInSlot(3, slots.getStackInSlot(3).copyWithCount(1));
        assertEquals(60, source.extract(stone, 60, false));
        assertEquals(3, source.extract(stone, 60, false));
        // Output filters hold items in, through the item-handler capability or with an inception upgrade.
        slots.setStackInSlot(0, stone.copyWithCount(5));
        upgrades.wrappers.add(filter(null, new FilterLogic(false, stone.getItem())));
        assertEquals(0, source.extract(stone, 1, true));
        upgrades.wrappers.add(new InceptionUpgradeWrapper());
        assertEquals(0, source.extract(stone, 1, true));
        // Input filters and insert-response upgrades refuse restores.
        upgrades.wrappers.add(filter(new FilterLogic(true), null));
        assertEquals(0, source.restore(stone, 1));
        // Clearing also drops the output filter and the inception upgrade, leaving the
        // insert-response upgrade alone to refuse.
        upgrades.wrappers.clear();
        upgrades.wrappers.add(new IInsertResponseUpgrade() {});
        assertEquals(0, source.restore(stone, 1));
    }
}
