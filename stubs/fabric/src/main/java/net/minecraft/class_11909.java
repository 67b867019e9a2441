// Stand-in for Minecraft's Click (position, button and whether Shift is held); not the real class.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int method_74245, boolean method_74239) {
}
