package creation;

/**
 * An element that the user creates with the mouse.
 */
public interface Createable {

    /**
     * @return whether the element is complete
     */
    public boolean created();

    public void reset();

    /**
     * A press followed by a release elsewhere.
     */
    public void getMouseMove(CreationEvent pressEvent, CreationEvent releaseEvent);

    public void getMouseClick(CreationEvent event);
}
