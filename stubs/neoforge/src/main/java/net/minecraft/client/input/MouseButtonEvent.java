// Stand-in for Minecraft's MouseButtonEvent (1.21.9+); not the real record.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
