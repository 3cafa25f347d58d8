/*
 * Builds a fresh MainPanel over the shared, emptied Storage before each test and lets subclasses
 * act as a user would. Tool buttons are found by their action name in the component tree and
 * clicked. Mouse events given in framework coordinates are mapped through the paint device's
 * transform into pixels. Other helpers add model elements straight to the storage and look joints
 * up by position.
 */
package frontend;

import static org.junit.Assert.assertTrue;

import framework.Bar;
import framework.Bearing;
import framework.Force;
import framework.Joint;
import framework.Storage;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;
import javax.swing.Action;

import library.Library.BearingType;
import library.Vector;

import org.junit.Before;

import painting.PaintDeviceImpl;

/**
 * The program's MainPanel on an empty Storage, driven through its buttons and mouse events on its
 * paint device, given in framework coordinates.
 */
public abstract class MainPanelFixture {

    MainPanel panel;
    PaintDeviceImpl device;
    Storage storage = Storage.getStorage();

    @Before
    public void setUp() {
        panel = new MainPanel();
        // The reset comes after the panel is built, so each test starts with no elements.
        device = (PaintDeviceImpl) storage.getPaintDevice();
        storage.reset();
    }

    void tool(String name) {
        assertTrue("no button " + name, press(panel, name));
    }

    private static boolean press(Component c, String name) {
        // Depth-first search; the first button whose action name matches is clicked with no hold
        // time, and true ends the search.
        if (c instanceof AbstractButton && ((AbstractButton) c).getAction() != null
                && name.equals(((AbstractButton) c).getAction().getValue(Action.NAME))) {
            ((AbstractButton) c).doClick(0);
            return true;
        }
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                if (press(child, name))
                    return true;
        return false;
    }

    void mouse(int id, double x, double y) {
        // Each event uses button 1, with the down mask on every event except releases; pixel
        // positions are rounded to whole numbers.
        Point2D p = device.getTransform().transform(new Point2D.Double(x, y), null);
        device.dispatchEvent(new MouseEvent(device, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_RELEASED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
                (int) Math.round(p.getX()), (int) Math.round(p.getY()), 1, false, MouseEvent.BUTTON1));
    }

    void click(double x, double y) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    void drag(double x1, double y1, double x2, double y2) {
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
        // drag(10,10,50,10) sends drags at x = 14, 18, ... 50, so the last drag lands on the end
        // point.
        for (int i = 1; i <= 10; i++)
            mouse(MouseEvent.MOUSE_DRAGGED, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    Joint joint(double x, double y) {
        // Tolerance is 0.5 units; tests call assertNotNull on the result to check that a joint
        // exists at the point.
        return storage.getNearestJoint(new Point2D.Double(x, y), 0.5);
    }

    Joint addJoint(double x, double y) {
        Joint joint = new Joint(new Point2D.Double(x, y));
        storage.addJoint(joint);
        return joint;
    }

    /**
     * Fixed bearing at (0,0), floating bearing at (40,0), 10 N straight down at (20,20), and
     * bars between all three joints.
     */
    Bar[] triangle() {
        Joint a = addJoint(0, 0), b = addJoint(40, 0), c = addJoint(20, 20);
        new Bearing(a, BearingType.FIXED);
        new Bearing(b, BearingType.FLOATING);
        new Force(c, new Vector(0, -10));
        // Callers rely on the order: bars[1] runs from (0,0) to the loaded joint (20,20).
        return new Bar[] { new Bar(a, b), new Bar(a, c), new Bar(c, b) };
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Component c, Class<T> type) {
        // c itself is checked before its children; the result is null when nothing in the tree has
        // the type.
        if (type.isInstance(c))
            return (T) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
