package com.core.nautical.map.myvr.model.realm;

/**
 * A screen point, in pixels, that the map answers for a geographic position.
 */
public class ScreenCoordinate {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
