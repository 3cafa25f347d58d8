package creation;

/**
 * A Createable that also follows each step of a drag.
 */
public interface Dragable extends Createable {

    public void getMouseDrag(CreationEvent event);
}
