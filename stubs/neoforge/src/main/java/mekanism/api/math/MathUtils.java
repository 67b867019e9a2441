// Stand-in for Mekanism's MathUtils; not the real class.
package mekanism.api.math;

public final class MathUtils {
    public static long multiplyClamped(long a, long b) {
        try {
            return Math.multiplyExact(a, b);
        } catch (ArithmeticException e) {
            return (a < 0) == (b < 0) ? Long.MAX_VALUE : Long.MIN_VALUE;
        }
    }
}
