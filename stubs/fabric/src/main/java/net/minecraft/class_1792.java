// Stand-in for Minecraft's Item; not the real class.
package net.minecraft;

public class class_1792 implements class_1935 {
    final int maxCount, maxDamage;
    final class_9424 tool;
    private final String translationKey;

    public class_1792(class_1793 settings) {
        maxCount = settings.maxCount;
        maxDamage = settings.maxDamage;
        tool = settings.tool;
        translationKey = "item." + settings.key.method_29177().ns() + "." + settings.key.method_29177().path();
    }
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) { return class_1269.field_5811; }
    public String method_7876() { return translationKey; }
    /**
     * Ignores the stack and names the item from its translation key; Minecraft reads the stack's
     * item name component.
     */
    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(method_7876()); }
    @Override public class_1792 method_8389() { return this; }

    public static class class_1793 {
        int maxCount = 64, maxDamage;
        class_9424 tool;
        class_5321<class_1792> key;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1793 method_7895(int maxDamage) { this.maxDamage = maxDamage; maxCount = 1; return this; }
        public class_1793 method_63686(class_5321<class_1792> key) { this.key = key; return this; }
        class_1793 tool(class_9424 tool) { this.tool = tool; return this; }
    }
}
