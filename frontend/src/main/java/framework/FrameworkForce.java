package framework;

import library.Vector;

/**
 * An element that carries forces at a joint: a bar, a bearing or an external force.
 */
public interface FrameworkForce {

    public boolean setJoint(Joint joint);

    public Joint getJoint();

    public int getID();

    /**
     * @return how many forces this element has
     */
    public int getForceCount();

    /**
     * @return whether the magnitudes are unknowns of the calculation
     */
    public boolean isVariable();

    public Vector getDirection();

    public Vector getDirection(int i);

    public double getMagnitude(int i);

    public void setMagnitude(int i, double magnitude);
}
