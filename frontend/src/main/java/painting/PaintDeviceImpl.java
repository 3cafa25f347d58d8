package painting;

import framework.Storage;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Panel that paints every registered element, in the order registered, in framework coordinates:
 * the origin lies at the aligned corner, inset by the margin, and one framework unit is scaleFactor
 * pixels.
 */
public class PaintDeviceImpl extends JPanel implements PaintDevice {

    public enum VAlignment { BOTTOM }

    public enum HAlignment { LEFT }

    private ArrayList<Paintable> paintables = new ArrayList<Paintable>();

    private Point originMargin = new Point(0, 0);
    private double scaleFactor = 1;
    private VAlignment originVAlignment;
    private boolean mirrorY;

    public void registerPaintable(Paintable paintable) {
        paintables.add(paintable);
    }

    public void unregisterPaintable(Paintable paintable) {
        paintables.remove(paintable);
    }

    public void unregisterAllPaintables() {
        paintables.clear();
    }

    public void setOriginMargin(Point originMargin) {
        this.originMargin = originMargin;
        revalidate();
    }

    /**
     * A new scale changes the size of the drawing, so the scroll pane follows.
     */
    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
        revalidate();
        repaint();
    }

    public void setOriginVAlignment(VAlignment originVAlignment) {
        this.originVAlignment = originVAlignment;
    }

    /**
     * LEFT, the only horizontal alignment, is also where the origin lies without one.
     */
    public void setOriginHAlignment(HAlignment originHAlignment) {
    }

    public void setMirrorY(boolean mirrorY) {
        this.mirrorY = mirrorY;
    }

    /**
     * @return the framework size times the scale, plus the margins
     */
    @Override
    public Dimension getPreferredSize() {
        Storage storage = Storage.getStorage();
        return new Dimension((int) Math.ceil(storage.getSizeX() * scaleFactor) + 2 * originMargin.x,
                (int) Math.ceil(storage.getSizeY() * scaleFactor) + 2 * originMargin.y);
    }

    /**
     * @return the transform from framework to panel coordinates
     */
    public AffineTransform getTransform() {
        // Ohne Ausrichtung liegt der Ursprung oben links
        double y = originVAlignment == VAlignment.BOTTOM ? getHeight() - originMargin.y : originMargin.y;
        AffineTransform at = AffineTransform.getTranslateInstance(originMargin.x, y);
        at.scale(scaleFactor, mirrorY ? -scaleFactor : scaleFactor);
        return at;
    }

    /**
     * @return the framework point under the panel point p
     */
    public Point2D getFrameworkPoint(Point p) {
        try {
            return getTransform().inverseTransform(p, null);
        } catch (NoninvertibleTransformException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.transform(getTransform());
        for (Paintable paintable : paintables) {
            paintable.paint(g2d);
        }
        g2d.dispose();
    }
}
