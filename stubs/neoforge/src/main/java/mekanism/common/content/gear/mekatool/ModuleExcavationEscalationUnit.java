// Stand-in for Mekanism's excavation escalation unit; not the real class.
package mekanism.common.content.gear.mekatool;

public record ModuleExcavationEscalationUnit(float getEfficiency) {
}
