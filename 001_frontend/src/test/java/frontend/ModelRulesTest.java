package frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import framework.Bar;
import framework.Joint;

import java.awt.geom.Point2D;

import org.junit.Test;

/**
 * Rules of the graph and the framework elements that creation, removal and files rest on.
 */
public class ModelRulesTest extends MainPanelFixture {

    @Test
    public void removingAJointTakesItsBarsAndLoadsAndConnections() {
        Bar[] bars = triangle();
        Joint top = bars[1].getEndJoint();
        storage.removeJoint(top);
        assertEquals(1, storage.getBarsArray().size());
        assertEquals(0, storage.getExternalForcesArray().size());
        assertEquals(1, bars[0].getStartJoint().countConnectedNodes());
        assertEquals(0, top.countConnectedNodes());
        assertEquals(-1, top.getIndex());
    }

    @Test
    public void aBarNeedsBothJointsInTheFramework() {
        Joint inside = addJoint(0, 0);
        Bar bar = new Bar(inside, new Joint(new Point2D.Double(10, 0)));
        assertFalse(bar.created());
        assertEquals(0, storage.getBarsArray().size());
        assertEquals(0, inside.countConnectedNodes());
    }

    @Test
    public void bearingAnglesAreKeptWithinOneTurn() {
        triangle();
        storage.getBearing(0).setAngle(-Math.PI / 2);
        assertEquals(1.5 * Math.PI, storage.getBearing(0).getAngle(), 1e-12);
        storage.getBearing(0).setAngle(5 * Math.PI);
        assertEquals(Math.PI, storage.getBearing(0).getAngle(), 1e-12);
    }
}
