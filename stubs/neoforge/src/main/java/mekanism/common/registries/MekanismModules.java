// Stand-in for Mekanism's MekanismModules (the two modules used here); not the real class.
package mekanism.common.registries;

import mekanism.api.gear.ModuleData;
import mekanism.common.content.gear.mekatool.ModuleExcavationEscalationUnit;

public final class MekanismModules {
    public static final ModuleData<ModuleExcavationEscalationUnit> EXCAVATION_ESCALATION_UNIT =
            new ModuleData<>("excavation_escalation_unit", ModuleExcavationEscalationUnit::new);
    public static final ModuleData<Integer> SILK_TOUCH_UNIT = new ModuleData<>("silk_touch_unit", i -> i);
}
