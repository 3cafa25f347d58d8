package painting;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.ArrayDeque;

import library.Library;
import library.Position;

/**
 * Draws the shapes of the framework elements in the current transform of a Graphics.
 */
public class GraphicsHelper {

    private Graphics2D g;
    private ArrayDeque<AffineTransform> storedTransforms = new ArrayDeque<AffineTransform>();

    public GraphicsHelper(Graphics g) {
        this.g = (Graphics2D) g;
    }

    /**
     * A disc around p, filled and bordered.
     */
    public void drawDisc(Position p, double radius, Color fill, Color border) {
        Ellipse2D disc = new Ellipse2D.Double(p.x - radius, p.y - radius, 2 * radius, 2 * radius);
        fillAndDraw(disc, fill, border);
    }

    /**
     * The line from a to b, leaving gap free at each end.
     */
    public void drawBar(Position a, Position b, double gap) {
        double length = a.distance(b);
        if (length <= 2 * gap) {
            return;
        }
        double dx = (b.x - a.x) / length * gap, dy = (b.y - a.y) / length * gap;
        g.draw(new Line2D.Double(a.x + dx, a.y + dy, b.x - dx, b.y - dy));
    }

    /**
     * A triangle whose tip is at tip and whose base lies size below it.
     */
    public void drawTriangle(Position tip, Color fill, Color border, float size) {
        Path2D triangle = new Path2D.Double();
        triangle.moveTo(tip.x, tip.y);
        triangle.lineTo(tip.x - size, tip.y - size);
        triangle.lineTo(tip.x + size, tip.y - size);
        triangle.closePath();
        fillAndDraw(triangle, fill, border);
    }

    /**
     * An arrow of the given length along p's angle, whose point is at p.
     */
    public void drawVectorTo(Position p, double length, double head) {
        storeAT();
        transform(p);
        g.draw(new Line2D.Double(-length, 0, 0, 0));
        // Pfeilspitze
        Path2D tip = new Path2D.Double();
        tip.moveTo(-3 * head, -1.5 * head);
        tip.lineTo(0, 0);
        tip.lineTo(-3 * head, 1.5 * head);
        g.draw(tip);
        restoreAT();
    }

    /**
     * Text of the given size at p along p's angle, upright on a device that mirrors y.
     */
    public void drawString(String text, int size, Position p) {
        storeAT();
        double angle = Library.moduloRadiant(p.angle);
        // Text, der sonst auf dem Kopf stünde, wird gewendet
        if (angle > Math.PI / 2 && angle <= 3 * Math.PI / 2) {
            angle -= Math.PI;
        }
        transform(new Position(p, angle));
        g.scale(1, -1);
        g.setFont(new Font("Arial", Font.PLAIN, size));
        g.drawString(text, 0, 0);
        restoreAT();
    }

    public void storeAT() {
        storedTransforms.push(g.getTransform());
    }

    public void restoreAT() {
        g.setTransform(storedTransforms.pop());
    }

    /**
     * Moves the origin to p and turns by p's angle.
     */
    public void transform(Position p) {
        g.translate(p.x, p.y);
        g.rotate(p.angle);
    }

    private void fillAndDraw(Shape shape, Color fill, Color border) {
        Color color = g.getColor();
        g.setColor(fill);
        g.fill(shape);
        g.setColor(border);
        g.draw(shape);
        g.setColor(color);
    }
}
