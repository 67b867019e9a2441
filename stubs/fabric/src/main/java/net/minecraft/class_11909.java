package net.minecraft;

// Stand-in for Minecraft's Click (position and button; modifier bit 1 is Shift); not the real class.
public record class_11909(double comp_4798, double comp_4799, class_11910 comp_4800) {
    public int method_74245() { return comp_4800.comp_4801(); }
    public boolean method_74239() { return (comp_4800.comp_4797() & 1) != 0; }
}
