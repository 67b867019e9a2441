// Stand-in for Minecraft's BlockSoundGroup; not the real class.
package net.minecraft;

public record class_2498(String block) {
    public class_3414 method_10595() { return new class_3414("block." + block + ".break"); }
    public class_3414 method_10598() { return new class_3414("block." + block + ".place"); }
}
