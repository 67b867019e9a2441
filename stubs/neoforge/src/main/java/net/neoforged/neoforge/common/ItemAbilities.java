// Stand-in for NeoForge's ItemAbilities; not the real class.
package net.neoforged.neoforge.common;

import java.util.Set;

public final class ItemAbilities {
    /**
     * Built directly as records that are equal by name; NeoForge interns abilities through its own
     * lookup.
     */
    public static final ItemAbility PICKAXE_DIG = new ItemAbility("pickaxe_dig");
    public static final ItemAbility AXE_DIG = new ItemAbility("axe_dig");
    public static final ItemAbility AXE_STRIP = new ItemAbility("axe_strip");
    public static final ItemAbility AXE_SCRAPE = new ItemAbility("axe_scrape");
    public static final ItemAbility AXE_WAX_OFF = new ItemAbility("axe_wax_off");
    public static final ItemAbility SHOVEL_DIG = new ItemAbility("shovel_dig");
    public static final ItemAbility SHOVEL_FLATTEN = new ItemAbility("shovel_flatten");
    public static final ItemAbility HOE_DIG = new ItemAbility("hoe_dig");
    public static final ItemAbility HOE_TILL = new ItemAbility("hoe_till");
    public static final ItemAbility SHEARS_DIG = new ItemAbility("shears_dig");
    public static final ItemAbility SHEARS_HARVEST = new ItemAbility("shears_harvest");
    public static final ItemAbility SHEARS_CARVE = new ItemAbility("shears_carve");
    public static final Set<ItemAbility> DEFAULT_PICKAXE_ACTIONS = Set.of(PICKAXE_DIG);
    public static final Set<ItemAbility> DEFAULT_AXE_ACTIONS = Set.of(AXE_DIG, AXE_STRIP, AXE_SCRAPE, AXE_WAX_OFF);
    public static final Set<ItemAbility> DEFAULT_SHOVEL_ACTIONS = Set.of(SHOVEL_DIG, SHOVEL_FLATTEN);
    public static final Set<ItemAbility> DEFAULT_HOE_ACTIONS = Set.of(HOE_DIG, HOE_TILL);
}
