// Stand-in for Minecraft's SoundType; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone"), WOOD = new SoundType("wood"),
            GRAVEL = new SoundType("gravel"), GLASS = new SoundType("glass");
    private final String name;

    private SoundType(String name) { this.name = name; }

    public SoundEvent getBreakSound() { return sound("break"); }
    public SoundEvent getPlaceSound() { return sound("place"); }

    /**
     * A new event each call, lacking Minecraft's volume and pitch.
     */
    private SoundEvent sound(String what) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace("block." + name + "." + what));
    }
}
