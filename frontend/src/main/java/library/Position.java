package library;

import java.awt.geom.Point2D;

/**
 * A point with an angle (in radiant). move, invert and rotate change the position itself and
 * return it.
 */
public class Position extends Point2D.Double {

    public double angle;

    public Position(Point2D p) {
        this(p, 0);
    }

    public Position(Point2D p, double angle) {
        this(p.getX(), p.getY(), angle);
    }

    public Position(double x, double y, double angle) {
        super(x, y);
        this.angle = angle;
    }

    public static Position Origin() {
        return new Position(0, 0, 0);
    }

    public Position move(double dx, double dy) {
        x += dx;
        y += dy;
        return this;
    }

    public Position move(Position p) {
        return move(p.x, p.y);
    }

    public Position invert() {
        x = -x;
        y = -y;
        return this;
    }

    /**
     * Turns the direction by a; the point stays where it is.
     */
    public Position rotate(double a) {
        angle += a;
        return this;
    }
}
