// Stand-in for Minecraft's Items (air, block items, the tools the wand's rules name); not the real class.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class class_1802 {
    static {
        class_2246.field_10124.method_9564();
        for (class_2248 b : new ArrayList<>(class_7923.field_41175.byId.values())) register(b.id.path(), s -> new class_1747(b, s), new class_1792.class_1793());
    }
    public static final class_1792 field_8162 = class_2246.field_10124.method_8389();
    public static final class_1792 field_8647 = tool("wooden_pickaxe", 59, 2), field_8406 = tool("wooden_axe", 59, 2),
            field_8876 = tool("wooden_shovel", 59, 2), field_8167 = tool("wooden_hoe", 59, 2);
    public static final class_1792 field_8387 = tool("stone_pickaxe", 131, 4), field_8062 = tool("stone_axe", 131, 4),
            field_8776 = tool("stone_shovel", 131, 4), field_8431 = tool("stone_hoe", 131, 4);
    public static final class_1792 field_61340 = tool("copper_pickaxe", 190, 5), field_61341 = tool("copper_axe", 190, 5),
            field_61339 = tool("copper_shovel", 190, 5), field_61342 = tool("copper_hoe", 190, 5);
    public static final class_1792 field_8403 = tool("iron_pickaxe", 250, 6), field_8475 = tool("iron_axe", 250, 6),
            field_8699 = tool("iron_shovel", 250, 6), field_8609 = tool("iron_hoe", 250, 6);
    public static final class_1792 field_8377 = tool("diamond_pickaxe", 1561, 8), field_8556 = tool("diamond_axe", 1561, 8),
            field_8250 = tool("diamond_shovel", 1561, 8), field_8527 = tool("diamond_hoe", 1561, 8);
    public static final class_1792 field_22024 = tool("netherite_pickaxe", 2031, 9), field_22025 = tool("netherite_axe", 2031, 9),
            field_22023 = tool("netherite_shovel", 2031, 9), field_22026 = tool("netherite_hoe", 2031, 9);
    static {
        // Swords have no cobweb rule here, unlike Minecraft's swords.
        register("iron_sword", class_1792::new, new class_1792.class_1793().method_7895(250).tool(rules(1.5f, false, "sword_efficient")));
        // Shears mine only leaves and wool, both at 15, here; Minecraft's shears mine wool at 5
        // and also have cobweb and vine rules.
        register("shears", class_1820::new, new class_1792.class_1793().method_7895(238).tool(rules(15f, true, "leaves", "wool")));
        for (String id : new String[] {"stick", "paper", "iron_ingot"}) register(id, class_1792::new, new class_1792.class_1793());
    }

    private static class_9424 rules(float speed, boolean correct, String... blockTags) {
        List<class_9424.class_9425> rules = new ArrayList<>();
        for (String t : blockTags) rules.add(new class_9424.class_9425(class_6862.method_40092(class_7924.field_41254, class_2960.method_60656(t)), speed, correct));
        return new class_9424(rules);
    }

    private static class_1792 tool(String id, int durability, float speed) {
        String kind = id.substring(id.indexOf('_') + 1);
        Function<class_1792.class_1793, class_1792> f = switch (kind) {
            case "axe" -> class_1743::new;
            case "shovel" -> class_1821::new;
            case "hoe" -> class_1794::new;
            default -> class_1792::new;
        };
        // Every tier is correct for its whole mineable tag here; Minecraft also adds a rule
        // denying drops from blocks tagged incorrect for that tier.
        return register(id, f, new class_1792.class_1793().method_7895(durability).tool(rules(speed, true, "mineable/" + kind)));
    }

    private static class_1792 register(String id, Function<class_1792.class_1793, class_1792> factory, class_1792.class_1793 settings) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, class_2960.method_60656(id));
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(settings.method_63686(key)));
    }
}
