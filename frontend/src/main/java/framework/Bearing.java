/*
 * Models a support bearing attached to a framework joint, which contributes two unknown reaction
 * forces when FIXED and one when FLOATING. The bearing has no effect until setJoint links it to a
 * created joint; that call also adds it to the joint's bearing list, and from then on created() is
 * true and painting, dragging and reaction directions apply. During creation, getMouseClick
 * attaches it to a nearby joint or to a new one, splitting a bar under the cursor, while
 * getMouseMove and getMouseDrag set its angle. Reaction directions are derived from the angle, and
 * the magnitudes are stored per force index through setMagnitude.
 */
package framework;

import creation.CreationEvent;
import creation.Dragable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.Locale;

import library.Library;
import library.Library.BearingType;
import library.Position;
import library.Vector;

import painting.GraphicsHelper;
import painting.Paintable;

import xmlparser.DOMWriteable;

public class Bearing implements FrameworkForce, Paintable, Dragable, DOMWriteable {

    /**
     * Angle in radians, always passed through Library.moduloRadiant by setAngle. It rotates the
     * drawing and sets both reaction directions.
     */
    private double angle;
    private int id;
    protected BearingType type;
    private Joint joint;
    /**
     * One slot per possible reaction force. Size 2 covers FIXED; FLOATING uses only index 0,
     * because validForceIndex blocks index 1.
     */
    private double[] magnitudes;

    /**
     * No-Arg-Constructor
     */
    public Bearing() {
        reset();
        // Allocated after reset(), which leaves magnitudes untouched, so calling reset again later
        // keeps any stored values.
        magnitudes = new double[2];
    }

    /**
     * Creates an object of this type from a name string
     *
     * @param lagertype
     */
    public Bearing(String lagertype) {
        this();
        this.setType(BearingType.identify(lagertype));
    }

    /**
     * Creates an object of this type that is connected to the handed joint
     *
     * @param joint
     */
    public Bearing(Joint joint) {
        this(joint, BearingType.FIXED);
    }

    /**
     * Creates an object of this type that is connected to the handed joint and has the handed type
     *
     * @param joint
     * @param type
     */
    public Bearing(Joint joint, BearingType type) {
        this();
        this.setJoint(joint);
        this.setType(type);

        // Only this constructor registers the bearing in Storage. The no-arg and string
        // constructors leave registration to getMouseClick.
        Storage.getStorage().addBearing(this);
    }

    /**
     * Returs the type of this bearing
     *
     * @return type
     */
    public BearingType getType() {
        return type;
    }

    /**
     * Sets the type of this bearing
     *
     * @param type
     */
    public void setType(BearingType type) {
        this.type = type;
    }

    /**
     * Returns the angle that is currently set
     *
     * @return angle as double (in radiant)
     */
    public double getAngle() {
        return angle;
    }

    /**
     * Sets the angle that is currently set (in radiant)
     *
     * @param neu
     */
    public void setAngle(double neu) {
        this.angle = Library.moduloRadiant(neu);
    }

    @Override
    public String toString() {
        String ret = new String();
        ret += "Typ: " + type;
        return ret;
    }

    @Override
    public void paint(Graphics g) {
        if (this.created()) {

            Graphics2D g2d = (Graphics2D) g;

            GraphicsHelper gh = new GraphicsHelper(g2d);
            gh.storeAT();
            // Moves the origin to the joint and rotates by the angle, so every shape below is
            // drawn in the bearing's local frame.
            gh.transform(new Position(getJoint().getPoint()).rotate(getAngle()));
            g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2d.setColor(Color.black);
            switch (type) {
                case FIXED:
                    g2d.setStroke(new BasicStroke(0.6f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                    GeneralPath gp = new GeneralPath();
                    gp.moveTo(0, 0);
                    gp.lineTo(-2, -2);
                    gp.transform(AffineTransform.getTranslateInstance(-3.5, -6));
                    // Draws five short diagonal hatch strokes. 10 / c is integer division, giving
                    // 2, so the strokes start at x = -3.5, -1.5, 0.5, 2.5 and 4.5. The shift runs
                    // after each draw, so the first stroke keeps its initial position.
                    for (int i = 0, c = 5; i < c; gp.transform(AffineTransform.getTranslateInstance(10 / c, 0)), i++) {
                        g2d.draw(gp);
                    }
                    break;

                case FLOATING:
                    gp = new GeneralPath();
                    g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                    gp.moveTo(-5.5f, -7.5f);
                    gp.lineTo(5.5f, -7.5f);
                    g2d.draw(gp);
                    break;
            }
            g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            gh.drawTriangle(Position.Origin().move(0, -1), Color.white, Color.black, 4.75f);
            gh.drawDisc(Position.Origin(), 2, Color.white, Color.black);
            g2d.setColor(new Color(255, 120, 110));
            Position pos = Position.Origin().move(0, -10);
            // No break after FIXED: the case falls through, so a fixed bearing draws both reaction
            // arrows and a floating one only the arrow turned by π/2, which stands perpendicular
            // to its base like its force 0. This gives one arrow per force, as getForceCount
            // counts them.
            switch (getType()) {
                case FIXED:
                    gh.drawVectorTo(pos, 10, 1.0);
                case FLOATING:
                    gh.drawVectorTo(pos.rotate(Math.PI/2), 10, 1.0);
            }

            // Stores the rotated frame again before mirroring the y axis, so the label text is not
            // drawn upside down.
            gh.storeAT();
            g2d.scale(1, -1);
            g2d.setColor(Color.black);
            g2d.setFont(new Font("Arial", Font.PLAIN, 5));
            g2d.drawString("Lager " + Library.IntToUpperCaseChar(Storage.getStorage().indexOf(this)), -8, 15);
            gh.restoreAT();
            // Two restoreAT calls, one for each storeAT above, undo the flip and then the joint
            // transform.
            gh.restoreAT();

        }

    }

    @Override
    public boolean created() {
        return this.getJoint() != null;
    }

    @Override
    public void reset() {
        this.setType(BearingType.FIXED);
        this.setAngle(0);
        this.joint = null;
    }

    @Override
    public void getMouseDrag(CreationEvent ce) {
        if (this.created()) {
            //Drehen
            double x = this.getJoint().getPoint().getX() - ce.getPoint().getX(),
                    y = this.getJoint().getPoint().getY() - ce.getPoint().getY();
            // Direction from the cursor to the joint, turned back by π/2. With the joint at (0,0)
            // and the cursor at (0,-10): x = 0, y = 10, atan2 gives π/2, and the result is angle
            // 0.
            double winkel = Math.atan2(y, x) - Math.PI / 2;
            double divisor = Math.PI / 4;
            // Snaps to the nearest multiple of π/4. For example, 0.9 / 0.785 ≈ 1.15 rounds to 1,
            // giving π/4.
            winkel = divisor * Math.round(winkel / divisor);
            this.setAngle(winkel);

            Storage.getStorage().repaint();
        } else {
            getMouseClick(ce);
        }
    }

    @Override
    public void getMouseMove(CreationEvent m_now, CreationEvent m_pressed) {
        if (!this.created()) {
            //Verbinden
            this.getMouseClick(m_now);

            double x = m_now.getPoint().getX() - m_pressed.getPoint().getX(),
                    y = m_now.getPoint().getY() - m_pressed.getPoint().getY();
            double winkel = Math.atan2(y, x) - Math.PI / 2;
            double divisor = Math.PI / 12;
            // Snaps to steps of π/12 (15°), then rounds to 5 decimals so repeated snaps give
            // identical angles.
            winkel = Library.round(divisor * Math.round(winkel / divisor), 5);
            this.setAngle(winkel);
        }
    }

    @Override
    public void getMouseClick(CreationEvent ce) {
        if (!this.created()) {
            //Verbinden
            Joint near_Joint = Storage.getStorage().getNearestJoint(ce.getPoint(), 5);
            Bar nGerade = Storage.getStorage().getNearestBar(ce.getPoint(), 1.5);
            Bearing nLager = Storage.getStorage().getNearestBearing(ce.getPoint(), 10);

            // Another bearing within 10 units blocks placement, so two bearings cannot be stacked
            // on one spot.
            if (nLager != null) {
                return;
            }

            boolean geradeUeber = nGerade != null;
            boolean gelenkUeber = near_Joint != null;

            // A nearby joint takes precedence. The bar is only split when a new joint has to be
            // created.
            if (gelenkUeber) {
                this.setJoint(near_Joint);

                Storage.getStorage().addBearing(this);
            } else {
                //Neues Gelenk Erstellen
                Joint joint = new Joint(Storage.round(ce.getPoint()));
                Storage.getStorage().addJoint(joint);
                this.setJoint(joint);

                Storage.getStorage().addBearing(this);

                // Replaces the bar under the cursor with two bars that meet at the new joint:
                // start to new joint, and new joint to end.
                if (geradeUeber) {
                    Storage.getStorage().addBar(new Bar(nGerade.getStartJoint(), this.getJoint()));
                    Storage.getStorage().addBar(new Bar(this.getJoint(), nGerade.getEndJoint()));
                    Storage.getStorage().removeBar(nGerade);
                }
            }
        }
    }

    @Override
    public Joint getJoint() {
        return this.joint;
    }

    @Override
    public boolean setJoint(Joint j) {
        // Refuses a null or unplaced joint and keeps the old link, so created() stays false until
        // a real joint is given.
        if (j == null || !j.created()) {
            return false;
        }
        this.joint = j;
        // The joint sorts this into its bearing list because it is a Bearing. A repeated call adds
        // no duplicate.
        j.addAssignment(this);
        return true;
    }

    @Override
    public int getID() {
        return this.id;

    }

    @Override
    public int getForceCount() {
        // Any type other than FIXED or FLOATING yields no forces, which makes every index invalid.
        switch (this.type) {
            case FIXED:
                return 2;
            case FLOATING:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public boolean isVariable() {
        // Bearing reactions are unknowns, so the solver may store their values through
        // setMagnitude.
        return true;
    }

    @Override
    public Vector getDirection() {
        Vector ret = new Vector(0, 0);

        // Sums the unit directions of all reactions. For FIXED at angle 0, (0,1) + (1,0) = (1,1),
        // which normalizes to about (0.707, 0.707).
        for (int i = 0; i < this.getForceCount(); i++) {
            ret.add(this.getDirection(i));
        }
        ret.normalize();

        return ret;
    }

    @Override
    public Vector getDirection(int id) {
        if (!this.validForceIndex(id)) {
            return new Vector(0, 0);
        }

        switch (id) {
            case 0: {
                // Force 0 is (-sin θ, cos θ) and force 1 is (cos θ, sin θ), perpendicular to each
                // other. Rounding to 10 decimals turns values like cos(π/2) ≈ 6e-17 into exactly
                // 0.
                double x = Library.round(-Math.sin(this.angle), 10),
                        y = Library.round(Math.cos(this.angle), 10);

                return new Vector(x, y);
            }
            case 1: {
                double x = Library.round(Math.cos(this.angle), 10),
                        y = Library.round(Math.sin(this.angle), 10);
                return new Vector(x, y);
            }
            default: {
                return new Vector(0, 0);
            }
        }
    }

    @Override
    public double getMagnitude(int id) {
        // Any index outside 0 ≤ id < getForceCount() reads as 0 rather than throwing.
        if (this.validForceIndex(id)) {
            return this.magnitudes[id];
        } else {
            return 0;
        }
    }

    @Override
    public void setMagnitude(int id, double mag) {
        // Writes to an out-of-range index are silently ignored.
        if (this.validForceIndex(id)) {
            this.magnitudes[id] = mag;
        }
    }

    /**
     * Returns whether the handed index is a valid force ID in this bearing
     *
     * @param id
     * @return Whether 0 &le; id &lt; getForceCount()
     */
    private boolean validForceIndex(int id) {
        return id >= 0 && id < this.getForceCount();
    }

    @Override
    public String getDOMString() {
        String ret = "";

        ret += "\t\t<bearing>\n";
        // Only FIXED is written as such; every other type is serialized as FLOATING.
        ret += "\t\t\t<type>" + (type == BearingType.FIXED ? "FIXED" : "FLOATING") + "</type>\n";
        // The id is built exactly as Joint.getDOMString builds it, so the reference points at the
        // joint's entry.
        ret += "\t\t\t<reference id=\"" + "joint" + Storage.getStorage().indexOf(this.getJoint()) + "\" />\n";
        // Stored as a multiple of π. For example, π/2 is written as 0.500000. Locale.ROOT keeps a
        // '.' decimal separator whatever the default locale is.
        ret += "\t\t\t<angle type=\"pi\">" + String.format(Locale.ROOT, "%f", this.getAngle() / Math.PI) + "</angle>\n";
        ret += "\t\t</bearing>";

        return ret;
    }

}
