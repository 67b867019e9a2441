// Stand-in for Mekanism's MekanismConfig (the gear values used here); not the real class.
package mekanism.common.config;

public final class MekanismConfig {
    public static final GearConfig gear = new GearConfig();

    public static final class GearConfig {
        /**
         * Fixed, unlike Mekanism's config values, which a server can change.
         */
        public final CachedLongValue disassemblerEnergyUsage = new CachedLongValue(10);
        public final CachedLongValue mekaToolEnergyUsage = new CachedLongValue(10);
    }

    public static final class CachedLongValue {
        private final long value;

        CachedLongValue(long value) { this.value = value; }

        public long get() { return value; }
    }
}
