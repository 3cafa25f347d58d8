/*
 * Represents a framework node at a 2D position: a graph node whose edges are bars, holding the
 * external forces and bearings attached to it. A joint counts as created once it has a position.
 * Forces and bearings link themselves through setJoint, which calls addAssignment to sort them
 * into the bearing list or the external-force list. Storage indexes joints, and getDOMString
 * writes that index as the id that bearing and force entries reference. Placed by mouse, a joint
 * goes only onto an existing bar, which is then split in two.
 */
package framework;

import creation.Createable;
import creation.CreationEvent;

import graph.AdjacencyNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Locale;

import library.Position;

import painting.GraphicsHelper;
import painting.Paintable;

import xmlparser.DOMWriteable;

public class Joint extends AdjacencyNode
        implements Paintable, Createable, DOMWriteable {

    /**
     * Loads attached to this joint. Filled only through addAssignment, which skips duplicates.
     */
    private ArrayList<FrameworkForce> externalForces;
    /**
     * Bearings attached to this joint, kept separate from the loads so they can be counted and
     * read on their own.
     */
    private ArrayList<FrameworkForce> bearings;

    /**
     * Null until placed. created() is true exactly when this is non-null.
     */
    private Point2D pos;

    /**
     * Creates an empty joint, that is not connected by default
     */
    public Joint() {
        this.reset();
    }

    /**
     * Creates an 'empty joint that is placed at the handed position
     *
     * @param pos
     */
    public Joint(Point2D pos) {
        this();
        this.setPoint(pos);
    }

    /**
     * @return Position of this joint
     */
    public Point2D getPoint() {
        return pos;
    }

    /**
     * Sets the joint position of this joint
     *
     * @param pos
     * @return Whether the operation was successful
     */
    public boolean setPoint(Point2D pos) {
        // A null position is rejected and the previous one is kept.
        if (pos != null) {
            this.pos = pos;
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        String ret = "";
        ret += "Joint" + " ID: " + this.getIndex();
        ret += " Pos: " + this.pos.getX() + "/" + this.pos.getY();
        return ret;
    }

    @Override
    public void paint(Graphics g) {
        GraphicsHelper gh = new GraphicsHelper(g);

        final int RADIUS = 2;

        ((Graphics2D) g).setStroke(new BasicStroke(1));

        gh.drawDisc(new Position(this.pos), RADIUS, Color.white, Color.black);
    }

    /**
     * Connecting without a connection object always fails, so each edge must carry a Bar.
     */
    @Override
    public boolean connectNode(AdjacencyNode node) {
        return false;
    }

    @Override
    public boolean connectNode(AdjacencyNode node, Object con) {
        // Only joint-to-joint links carried by a Bar reach the graph base class; anything else
        // returns false.
        if (node instanceof Joint && con instanceof Bar) {
            return super.connectNode(node, con);
        } else {
            return false;
        }
    }

    @Override
    public void addAssignment(Object obj) {
        // Objects that are not FrameworkForce are ignored. Any FrameworkForce that is not a
        // Bearing counts as an external force.
        if (obj instanceof FrameworkForce) {
            if (obj instanceof Bearing) {
                if (!this.bearings.contains(obj)) {
                    this.bearings.add((FrameworkForce) obj);
                }
            } else if (!this.externalForces.contains(obj)) {
                this.externalForces.add((FrameworkForce) obj);
            }
        }
    }

    /**
     * adds a new external force to this joint
     *
     * @param fre Force to attach
     */
    public void addExternalForce(FrameworkForce fre) {
        this.addAssignment(fre);
    }

    /**
     * adds a new bearing to this joint
     *
     * @param bear Bearing to attach
     */
    public void addBearing(FrameworkForce bear) {
        this.addAssignment(bear);
    }

    @Override
    public boolean hasAssignment() {
        return this.externalForces.size() > 0 || this.bearings.size() > 0;
    }

    @Override
    public Object removeAssignment() {
        // Returns null without removing anything. Use removeAssignment(FrameworkForce) to detach a
        // specific force.
        return null;
    }

    public boolean removeAssignment(FrameworkForce ff) {
        // Checks the load list first, then the bearings. Returns false if the force is in neither.
        if (this.externalForces.contains(ff)) {
            return this.externalForces.remove(ff);
        } else if (this.bearings.contains(ff)) {
            return this.bearings.remove(ff);
        } else {
            return false;
        }
    }

    public FrameworkForce removeExternalForce(int index) {
        // Out-of-range indexes return null instead of throwing. The same holds for removeBearing
        // and both getters.
        if (index < 0 || index >= this.externalForces.size()) {
            return null;
        }

        return this.externalForces.remove(index);
    }

    public FrameworkForce removeBearing(int index) {
        if (index < 0 || index >= this.bearings.size()) {
            return null;
        }

        return this.bearings.remove(index);
    }

    public int countAssignments() {
        return this.externalForces.size() + this.bearings.size();
    }

    /**
     * @return how many external forces are connected to this joint
     */
    public int countExternalForces() {
        return this.externalForces.size();
    }

    /**
     * @return how many bearings are connected to this joint
     */
    public int countBearingForces() {
        return this.bearings.size();
    }

    public boolean isFree() {
        // Free means no loads, no bearings and no bars connected.
        return this.countAssignments() == 0 && this.countConnectedNodes() == 0;
    }

    /**
     * @param id
     * @return the id'th external force
     */
    public FrameworkForce getExternalForce(int id) {
        if (id < 0 || id >= this.externalForces.size()) {
            return null;
        }

        return this.externalForces.get(id);
    }

    /**
     * @param id
     * @return the id'th bearing
     */
    public FrameworkForce getBearing(int id) {
        if (id < 0 || id >= this.bearings.size()) {
            return null;
        }

        return this.bearings.get(id);
    }

    /**
     * @return the list of external forces
     */
    public ArrayList<FrameworkForce> getExternalForces() {
        // Returns a copy, so callers cannot change the joint's internal list. getBearings does the
        // same.
        return new ArrayList<FrameworkForce>(this.externalForces);
    }

    /**
     * @return the list of bearings
     */
    public ArrayList<FrameworkForce> getBearings() {
        return new ArrayList<FrameworkForce>(this.bearings);
    }

    @Override
    public boolean created() {
        return this.pos != null;
    }

    @Override
    public void reset() {
        // Fresh lists drop every attachment. The forces themselves still keep their own joint
        // reference.
        this.externalForces = new ArrayList<FrameworkForce>();
        this.bearings = new ArrayList<FrameworkForce>();
        this.pos = null;
    }

    @Override
    public void getMouseMove(CreationEvent m_now, CreationEvent m_pressed) {

    }

    @Override
    public void getMouseClick(CreationEvent ce) {
        if (!this.created()) {
            //Verbinden
            Joint near_Joint = Storage.getStorage().getNearestJoint(ce.getPoint(), 5);
            Bar nGerade = Storage.getStorage().getNearestBar(ce.getPoint(), 1.5);

            //gelenk soll auf gerade gesetzt werden
            if (nGerade != null && near_Joint == null) {
                // Snaps the click through Storage.round before registering, so the joint and both
                // new bars use the same point.
                this.pos = Storage.round(ce.getPoint());
                Storage.getStorage().addJoint(this);
                // Splits the old bar into start-to-this and this-to-end, then removes the
                // original.
                Storage.getStorage().addBar(new Bar(nGerade.getStartJoint(), this));
                Storage.getStorage().addBar(new Bar(this, nGerade.getEndJoint()));
                Storage.getStorage().removeBar(nGerade);
            }
        }
    }

    @Override
    public String getDOMString() {
        String ret = "";
        // This id, "joint" plus the Storage index, is the value Bearing and Force write into their
        // reference elements.
        ret += "\t\t<joint id=\"" + "joint" + Storage.getStorage().indexOf(this) + "\">\n";
        ret += "\t\t\t<point x=\"" + String.format(Locale.ROOT, "%f", this.getPoint().getX()) + "\" y=\""
                + String.format(Locale.ROOT, "%f", this.getPoint().getY()) + "\" />\n";
        ret += "\t\t</joint>";
        return ret;
    }
}
