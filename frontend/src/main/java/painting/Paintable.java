package painting;

import java.awt.Graphics;

/**
 * An element that paints itself in framework coordinates.
 */
public interface Paintable {

    public void paint(Graphics g);
}
