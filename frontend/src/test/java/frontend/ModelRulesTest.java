/*
 * Asserts storage rules directly, without the panel: what removing a joint takes with it, how
 * joint keys behave, when a bar counts as created, and how bearing angles are normalised.
 */
package frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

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
        // bars[1] is a–c, so its end is the loaded top joint at (20,20).
        Joint top = bars[1].getEndJoint();
        storage.removeJoint(top);
        // Of the three bars only a–b is left, and the force on the top joint goes too.
        assertEquals(1, storage.getBarsArray().size());
        assertEquals(0, storage.getExternalForcesArray().size());
        assertEquals(1, bars[0].getStartJoint().countConnectedNodes());
        assertEquals(0, top.countConnectedNodes());
        assertEquals(-1, top.getIndex());
    }

    @Test
    public void jointKeysFollowTheirJointsWhenAnEarlierOneGoes() {
        Joint first = new Joint(new Point2D.Double(0, 0)), second = new Joint(new Point2D.Double(10, 0));
        storage.addJoint(first, "joint0");
        storage.addJoint(second, "joint1");
        storage.removeJoint(first);
        assertSame(second, storage.getJoint("joint1"));
        assertNull(storage.getJoint("joint0"));
        assertNull(storage.getJoint("unbekannt"));
        // A result other than -1 shows that the freed key joint0 is accepted again.
        assertNotEquals(-1, storage.addJoint(new Joint(new Point2D.Double(20, 0)), "joint0"));
    }

    @Test
    public void aBarNeedsBothJointsInTheFramework() {
        Joint inside = addJoint(0, 0);
        // The second joint is never added to the storage, so the bar is refused and the first
        // joint gains no link.
        Bar bar = new Bar(inside, new Joint(new Point2D.Double(10, 0)));
        assertFalse(bar.created());
        assertEquals(0, storage.getBarsArray().size());
        assertEquals(0, inside.countConnectedNodes());
    }

    @Test
    public void bearingAnglesAreKeptWithinOneTurn() {
        triangle();
        storage.getBearing(0).setAngle(-Math.PI / 2);
        // The test expects -π/2 to become 1.5π and 5π to become π, that is, one turn added or two
        // taken away.
        assertEquals(1.5 * Math.PI, storage.getBearing(0).getAngle(), 1e-12);
        storage.getBearing(0).setAngle(5 * Math.PI);
        assertEquals(Math.PI, storage.getBearing(0).getAngle(), 1e-12);
    }
}
