package net.minecraft;

// Stand-in for Minecraft's Click (position, button, modifiers; bit 1 is Shift); not the real class.
public record class_11909(double comp_4798, double comp_4799, int button, int modifiers) {
    public int method_74245() { return button; }
    public boolean method_74239() { return (modifiers & 1) != 0; }
}
