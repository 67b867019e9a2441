// Stand-in for Minecraft's NonNullList (a fixed-size list); not the real class.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;

public final class NonNullList<E> extends AbstractList<E> {
    private final Object[] elements;

    /**
     * Null fills and elements pass here; Minecraft's NonNullList rejects both.
     */
    private NonNullList(int size, E fill) {
        elements = new Object[size];
        Arrays.fill(elements, fill);
    }

    public static <E> NonNullList<E> withSize(int size, E fill) { return new NonNullList<>(size, fill); }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int i) { return (E) elements[i]; }

    @Override
    public E set(int i, E e) {
        E old = get(i);
        elements[i] = e;
        return old;
    }

    @Override
    public int size() { return elements.length; }
}
