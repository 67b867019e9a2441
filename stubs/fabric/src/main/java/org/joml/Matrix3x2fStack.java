// Stand-in for JOML's Matrix3x2fStack (translation and scale only); not the real class.
package org.joml;

import java.util.ArrayDeque;
import java.util.Deque;

public class Matrix3x2fStack {
    public float tx, ty, scale = 1;
    private final Deque<float[]> stack = new ArrayDeque<>();

    public Matrix3x2fStack pushMatrix() { stack.push(new float[] {tx, ty, scale}); return this; }
    public Matrix3x2fStack popMatrix() { float[] m = stack.pop(); tx = m[0]; ty = m[1]; scale = m[2]; return this; }
    public Matrix3x2fStack translate(float x, float y) { tx += x * scale; ty += y * scale; return this; }
    /**
     * Ignores y, unlike JOML, which scales each axis separately.
     */
    public Matrix3x2fStack scale(float x, float y) { scale *= x; return this; }
}
