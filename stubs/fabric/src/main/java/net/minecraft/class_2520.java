package net.minecraft;

// Stand-in for Minecraft's NbtElement; not the real class.
public interface class_2520 {
    class_2520 method_10707();
}
