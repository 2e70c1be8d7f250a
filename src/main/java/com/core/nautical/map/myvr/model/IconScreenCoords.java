package com.core.nautical.map.myvr.model;

/**
 * Where an icon is on the screen, in pixels, as the map answers getIconScreenCoordinate. Two equal
 * positions mean the icon has not moved.
 */
public class IconScreenCoords {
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IconScreenCoords)) {
            return false;
        }
        IconScreenCoords that = (IconScreenCoords) o;
        return Double.compare(x, that.x) == 0 && Double.compare(y, that.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(x).hashCode() + Double.valueOf(y).hashCode();
    }
}
