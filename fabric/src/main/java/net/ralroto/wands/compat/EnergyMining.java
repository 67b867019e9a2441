/*
 * Always reports no energy capability, for any stack, player or slot, so no stack is treated as
 * powered.
 */
package net.ralroto.wands.compat;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Item energy for powered tools. This loader has no item energy API, so no stack has one.
 */
public final class EnergyMining {
    private EnergyMining() {}

    public static boolean hasEnergyCapability(class_1799 stack, class_1657 player, int slot) {
        return false;
    }
}
