// Stand-in for AE2's Actionable; not the real class.
package appeng.api.config;

public enum Actionable { SIMULATE, MODULATE }
