package library;

import java.awt.geom.Point2D;

/**
 * Two-dimensional vector with public x/y components. normalize, getNormalized and add change the
 * vector itself.
 */
public class Vector extends Point2D.Double {

    public Vector(double x, double y) {
        super(x, y);
    }

    /**
     * @return angle in radiant, measured from the positive x axis
     */
    public double angle() {
        return Math.atan2(y, x);
    }

    public double length() {
        return Math.hypot(x, y);
    }

    public void normalize() {
        double length = length();
        x /= length;
        y /= length;
    }

    /**
     * Normalizes this vector in place and returns it.
     */
    public Vector getNormalized() {
        normalize();
        return this;
    }

    public void add(Vector v) {
        x += v.x;
        y += v.y;
    }
}
