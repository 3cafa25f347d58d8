package creation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import painting.PaintDeviceImpl;

/**
 * Listens to the mouse on the paint device and feeds the element in hand: a click as a click,
 * each drag step to a Dragable, and the release after a drag as a move from the press point while
 * the element is not yet created. Once it is created, the builder waits for the next element.
 */
public class ExtendedObjectBuilder extends MouseAdapter implements ObjectBuilder {

    private PaintDeviceImpl paintDevice;
    private Createable element;
    private CreationEvent pressEvent;
    private boolean dragged;

    public ExtendedObjectBuilder(PaintDeviceImpl paintDevice) {
        this.paintDevice = paintDevice;
        paintDevice.addMouseListener(this);
        paintDevice.addMouseMotionListener(this);
    }

    public void startCreation(Createable element, CreationEvent firstEvent) {
        this.element = element;
        if (firstEvent != null) {
            element.getMouseClick(firstEvent);
            finishStep();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        pressEvent = toCreationEvent(e);
        dragged = false;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        dragged = true;
        if (element instanceof Dragable) {
            ((Dragable) element).getMouseDrag(toCreationEvent(e));
            paintDevice.repaint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (element == null || pressEvent == null) {
            return;
        }
        if (!dragged) {
            element.getMouseClick(toCreationEvent(e));
        } else if (!element.created()) {
            element.getMouseMove(pressEvent, toCreationEvent(e));
        }
        pressEvent = null;
        finishStep();
    }

    private void finishStep() {
        if (element.created()) {
            element = null;
        }
        paintDevice.repaint();
    }

    private CreationEvent toCreationEvent(MouseEvent e) {
        return new CreationEvent(paintDevice.getFrameworkPoint(e.getPoint()));
    }
}
