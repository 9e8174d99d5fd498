// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): PoseStack, a stack of plain joml matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    /** The current matrix. */
    public Matrix4f pose() { return stack.peek(); }

    /** pushPose */
    public void m_85836_() { stack.push(new Matrix4f(stack.peek())); }

    /** popPose */
    public void m_85849_() {
        if (stack.size() == 1) throw new IllegalStateException("PoseStack: pop without push");
        stack.pop();
    }

    /** translate(float) */
    public void m_252880_(float x, float y, float z) { stack.peek().translate(x, y, z); }

    /** translate(double) */
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }

    /** scale */
    public void m_85841_(float x, float y, float z) { stack.peek().scale(x, y, z); }

    /** clear(): true when every push was popped. */
    public boolean clear() { return stack.size() == 1; }
}
