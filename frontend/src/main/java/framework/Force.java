/*
 * Represents an external load on a joint, stored as a component vector that the user sets by
 * dragging toward the joint. A force becomes usable only through initialize, which rejects an
 * unplaced joint or a non-positive length, then links the force into the joint's external-force
 * list through setJoint and registers it in Storage. It exposes one force at index 0, whose
 * direction is a normalized copy of the vector and whose magnitude is the vector length. Since it
 * is not variable, setMagnitude has no effect.
 */
package framework;

import creation.CreationEvent;
import creation.Dragable;

import frontend.Calculator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Locale;

import library.Position;
import library.Vector;

import painting.GraphicsHelper;
import painting.Paintable;

import xmlparser.DOMWriteable;

public class Force
        implements FrameworkForce, Paintable, Dragable, DOMWriteable {

    /**
     * Components of the load. The arrow ends at the joint, and its length is the magnitude in N.
     */
    private Vector vector;
    private Joint joint;
    private int id;

    /**
     * creates an empty force
     */
    public Force() {
        reset();
    }

    public Force(Joint joint, Vector vec) {
        this.initialize(joint, vec);
    }

    /**
     * initializes the force, such that it works
     */
    private void initialize(Joint joint, Vector vec) {
        this.reset();
        // The negated comparison also rejects a NaN length. A rejected call leaves the force reset
        // and unregistered.
        if (!joint.created() || !(vec.length() > 0)) {
            return;
        }
        this.vector = vec;
        this.setJoint(joint);

        Storage.getStorage().addForce(this);
    }

    @Override
    public String toString() {
        return this.vector.x + "/" + this.vector.y;
    }

    @Override
    public void paint(Graphics g) {
        if (this.created()) {
            Graphics2D g2d = (Graphics2D) g;
            Point2D p = this.joint.getPoint();
            g2d.setColor(Color.red);
            g2d.setStroke(new BasicStroke(1f));

            GraphicsHelper gh = new GraphicsHelper(g2d);
            // Draws the arrow with its tip at the joint, pointing along the vector's angle, with
            // the vector's length.
            gh.drawVectorTo(new Position(p.getX(), p.getY(), this.vector.angle()), this.vector.length(), 1);

            Position pos = new Position(this.getJoint().getPoint(), vector.angle());
            // Places the label back along the arrow, 2 units short of its tail.
            pos.move(-Math.cos(vector.angle()) * (vector.length() - 2), -Math.sin(vector.angle()) * (vector.length() - 2));
            // The label shows the rounded length. For example, 20.4 is shown as "20 N".
            gh.drawString(Integer.toString((int) Math.round(vector.length())) + " N", 4, pos);
        }
    }

    @Override
    public boolean created() {
        return this.joint != null && this.vector != null;
    }

    @Override
    public void reset() {
        this.vector = null;
        this.joint = null;
    }

    @Override
    public void getMouseDrag(CreationEvent ce) {
        if (this.created()) {
            //Veränderung
            Position pos = new Position(joint.getPoint());
            pos.move(new Position(ce.getPoint()).invert());
            this.vector = new Vector(pos.x, pos.y);
            Storage.getStorage().repaint();
        } else {
            //Neu
            System.out.println("a");
            Joint nearJoint = Storage.getStorage().getNearestJoint(ce.getPoint(), 5);
            if (nearJoint != null) {
                // The joint is set early because the next line reads this.joint. initialize resets
                // and sets it again, and addAssignment ignores the repeat.
                this.setJoint(nearJoint);
                Position pos = new Position(joint.getPoint());
                pos.move(new Position(ce.getPoint()).invert());
                Vector vec = new Vector(pos.x, pos.y);
                System.out.println(vec.x + " " + vec.y);
                this.initialize(joint, vec);
            }
        }
    }

    @Override
    public void getMouseMove(CreationEvent m_now, CreationEvent m_pressed) {
        if (!this.created()) {
            //Neu
            Joint nearJoint = Storage.getStorage().getNearestJoint(m_now.getPoint(), 5);
            if (nearJoint != null) {
                this.setJoint(nearJoint);
                Position pos = new Position(joint.getPoint());
                // Uses the press point rather than the current point, so the load runs from where
                // the drag began to the joint.
                pos.move(new Position(m_pressed.getPoint()).invert());
                Vector vec = new Vector(pos.x, pos.y);
                System.out.println(vec.x + " " + vec.y);
                this.initialize(joint, vec);
            }
        }
    }

    /**
     * Creation is driven only by drag and move, so a click does nothing.
     */
    @Override
    public void getMouseClick(CreationEvent ce) {

    }

    @Override
    public Joint getJoint() {
        return this.joint;
    }

    @Override
    public boolean setJoint(Joint j) {
        if (j == null || !j.created()) {
            return false;
        }
        this.joint = j;
        j.addAssignment(this);
        return true;
    }

    @Override
    public int getID() {
        return this.id;

    }

    @Override
    public int getForceCount() {
        return 1;
    }

    @Override
    public boolean isVariable() {
        return false;
    }

    @Override
    @Deprecated
    public Vector getDirection() {
        // Clones before normalizing so the stored vector keeps its length, which getMagnitude
        // returns.
        Vector v = (Vector) this.vector.clone();
        v.normalize();
        return v;
    }

    @Override
    public Vector getDirection(int id) {
        if (id == 0) {
            // Indexes other than 0 get a zero vector, matching getForceCount of 1.
            return ((Vector) this.vector.clone()).getNormalized();
        } else {
            return new Vector(0, 0);
        }
    }

    @Override
    public double getMagnitude(int id) {
        if (id == 0) {
            return this.vector.length();
        } else {
            return 0;
        }
    }

    @Override
    public void setMagnitude(int id, double mag) {
        /* Nothing to do here, the vector of the force is fixed via its components. */
    }

    @Override
    public String getDOMString() {
        String ret = "";

        ret += "\t\t<force>\n";
        ret += "\t\t\t<reference id=\"" + "joint" + Storage.getStorage().indexOf(this.getJoint()) + "\" />\n";
        // Components come from Calculator.getForceComponents, which is called once for x and once
        // for y. They are formatted with Locale.ROOT for a '.' separator.
        ret += "\t\t\t<point x=\"" + String.format(Locale.ROOT, "%f", Calculator.getForceComponents(this).getX())
                + "\" y=\"" + String.format(Locale.ROOT, "%f", Calculator.getForceComponents(this).getY()) + "\" />\n";
        ret += "\t\t</force>";

        return ret;
    }

}
