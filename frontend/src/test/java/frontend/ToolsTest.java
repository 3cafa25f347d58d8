/*
 * Drives the six tool buttons by name with clicks and drags in framework coordinates, then checks
 * the resulting bearings, joints, bars and forces in the storage. The shared baseBar places
 * bearings at (10,10) and (50,10) and joins them with a bar. Several tests then split, load or
 * remove parts of that bar.
 */
package frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import framework.Bar;
import framework.Bearing;
import framework.Force;
import framework.Joint;

import java.awt.geom.Point2D;

import library.Library.BearingType;

import org.junit.Test;

/**
 * The six tools, as a user does them.
 */
public class ToolsTest extends MainPanelFixture {

    /** A bar from a fixed bearing at (10,10) to a floating one at (50,10). */
    void baseBar() {
        tool("Fest");
        click(10, 10);
        tool("Los");
        click(50, 10);
        tool("Stab");
        // The drag starts and ends on the two bearing joints, so no new joint is made.
        drag(10, 10, 50, 10);
    }

    @Test
    public void bearingsAreSetOnNewJointsSnappedToTheGrid() {
        tool("Fest");
        click(21, 12);
        tool("Los");
        click(60, 10);
        assertEquals(2, storage.getBearingsArray().size());
        assertEquals(BearingType.FIXED, storage.getBearing(0).getType());
        assertEquals(BearingType.FLOATING, storage.getBearing(1).getType());
        // The press at (21,12) is expected to land on the grid point (20,10).
        assertEquals(new Point2D.Double(20, 10), storage.getBearing(0).getJoint().getPoint());
        assertEquals(2, storage.getJointsArray().length);
    }

    @Test
    public void draggingAFreshBearingTurnsItIn45DegreeSteps() {
        tool("Fest");
        // The joint stays at the press point, while the 20-unit drag to the right leaves the angle
        // at π/2.
        drag(10, 10, 30, 10);
        Bearing bearing = storage.getBearing(0);
        assertEquals(new Point2D.Double(10, 10), bearing.getJoint().getPoint());
        assertEquals(Math.PI / 2, bearing.getAngle(), 1e-9);
        // a click within 10 units of a bearing sets none
        tool("Los");
        // (15,10) is 5 units from the bearing, so the count stays at 1.
        click(15, 10);
        assertEquals(1, storage.getBearingsArray().size());
    }

    @Test
    public void barToolJoinsJointsByDragOrTwoClicks() {
        baseBar();
        assertEquals(1, storage.getBarsArray().size());
        Bar bar = storage.getBar(0);
        assertEquals(joint(10, 10), bar.getStartJoint());
        assertEquals(joint(50, 10), bar.getEndJoint());

        // two clicks: from a joint to empty space, which makes a new joint
        tool("Stab");
        click(50, 10);
        click(50, 40);
        assertEquals(2, storage.getBarsArray().size());
        // The second click made a new joint at the empty point.
        assertNotNull(joint(50, 40));

        // a press in empty space makes no bar
        tool("Stab");
        drag(80, 80, 90, 80);
        assertEquals(2, storage.getBarsArray().size());
        // The joints are still (10,10), (50,10) and (50,40); neither end of the drag made one.
        assertEquals(3, storage.getJointsArray().length);
    }

    @Test
    public void barEndOnABarSplitsIt() {
        baseBar();
        Bar base = storage.getBar(0);
        tool("Stab");
        drag(10, 10, 10, 40);
        tool("Stab");
        // Ends on the middle of the base bar, starting from the new joint (10,40).
        drag(10, 40, 30, 10);
        Joint middle = joint(30, 10);
        assertNotNull(middle);
        assertFalse(storage.containsBar(base));
        // The base bar is replaced by two halves next to the vertical and diagonal bars; the
        // middle joint links (10,10), (50,10) and (10,40).
        assertEquals(4, storage.getBarsArray().size());
        assertEquals(3, middle.countConnectedNodes());
    }

    @Test
    public void forceArrowFollowsTheCursorToItsJoint() {
        baseBar();
        tool("Kraft");
        drag(50, 10, 50, 30);
        assertEquals(1, storage.getExternalForcesArray().size());
        Force force = storage.getForce(0);
        assertEquals(joint(50, 10), force.getJoint());
        // The components are the joint minus the release point: (50,10) - (50,30) = (0,-20).
        Point2D components = Calculator.getForceComponents(force);
        assertEquals(0, components.getX(), 1e-9);
        assertEquals(-20, components.getY(), 1e-9);
    }

    @Test
    public void jointToolSplitsTheBarItIsClickedOn() {
        baseBar();
        tool("Gelenk");
        // (30,10) is the middle of the base bar, which becomes two bars sharing a new third joint.
        click(30, 10);
        assertNotNull(joint(30, 10));
        assertEquals(3, storage.getJointsArray().length);
        assertEquals(2, storage.getBarsArray().size());
        // a click in empty space then adds nothing
        tool("Gelenk");
        click(30, 50);
        assertEquals(3, storage.getJointsArray().length);
    }

    @Test
    public void removerTakesBearingsFirstAndOneElementPerPress() {
        baseBar();
        tool("Kraft");
        drag(10, 10, 10, 30);
        tool("Element entfernen");
        click(10, 10);
        // Without pressing the tool again, this click removes nothing, so the force is still
        // counted below.
        click(10, 20);
        // the bearing went, its joint stays with the bar and the load
        assertEquals(1, storage.getBearingsArray().size());
        assertEquals(1, storage.getExternalForcesArray().size());
        tool("Element entfernen");
        click(10, 20);
        assertEquals(0, storage.getExternalForcesArray().size());
        tool("Element entfernen");
        click(30, 10);
        // the bar went, and with it its start joint, which nothing holds any more
        assertEquals(0, storage.getBarsArray().size());
        // The one joint left is (50,10), which still has its floating bearing.
        assertEquals(1, storage.getJointsArray().length);
    }
}
