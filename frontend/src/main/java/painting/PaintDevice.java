package painting;

/**
 * A surface that paints the registered elements.
 */
public interface PaintDevice {

    public void registerPaintable(Paintable paintable);

    public void unregisterPaintable(Paintable paintable);

    public void unregisterAllPaintables();

    public void repaint();
}
