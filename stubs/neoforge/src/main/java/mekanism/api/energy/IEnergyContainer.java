// Stand-in for Mekanism's IEnergyContainer; not the real interface.
package mekanism.api.energy;

import mekanism.api.Action;
import mekanism.api.AutomationType;

public interface IEnergyContainer {
    long getEnergy();
    long getMaxEnergy();
    /** Returns what was taken. */
    long extract(long amount, Action action, AutomationType automationType);
    /** Returns what did not fit. */
    long insert(long amount, Action action, AutomationType automationType);
}
