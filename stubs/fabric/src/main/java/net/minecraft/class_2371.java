package net.minecraft;

// Stand-in for Minecraft's DefaultedList; not the real class.
import java.util.ArrayList;

public class class_2371<E> extends ArrayList<E> {
    public static <E> class_2371<E> method_10211() { return new class_2371<>(); }
}
