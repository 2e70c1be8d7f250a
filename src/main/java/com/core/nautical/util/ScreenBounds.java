package com.core.nautical.util;

/**
 * A rectangle of the screen in pixels; a point on its edge counts as inside.
 */
public class ScreenBounds {
    public final double left;
    public final double top;
    public final double right;
    public final double bottom;

    public ScreenBounds(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
