// Stand-in for Minecraft's PoseStack (2D translate and scale only); not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] pose = {0, 0, 1, 1};

    public void pushPose() { stack.push(pose.clone()); }
    public void popPose() { pose = stack.pop(); }

    /**
     * Drops z, unlike Minecraft, whose pose is a full 3D matrix.
     */
    public void translate(float x, float y, float z) {
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    public void scale(float x, float y, float z) {
        pose[2] *= x;
        pose[3] *= y;
    }

    /** Where (x, y) lands on the screen, and the scale, as {x, y, scale}. */
    public float[] apply(int x, int y) { return new float[] {pose[0] + x * pose[2], pose[1] + y * pose[3], pose[2]}; }
}
