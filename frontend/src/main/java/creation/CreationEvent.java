package creation;

import java.awt.geom.Point2D;

/**
 * One mouse event, in framework coordinates.
 */
public class CreationEvent {

    private Point2D point;

    public CreationEvent(Point2D point) {
        this.point = point;
    }

    /**
     * @return a copy of the point, which the caller may change
     */
    public Point2D getPoint() {
        return (Point2D) point.clone();
    }
}
