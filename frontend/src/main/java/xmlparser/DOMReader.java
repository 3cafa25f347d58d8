/*
 * Rebuilds the framework from an XML file. The whole file is parsed first and Storage is emptied;
 * then joints are created, followed by bars, bearings and forces that point to those joints by id.
 * Finally the metadata entries are copied and the view is repainted once. Each element kind is
 * found by tag name anywhere below the root, in document order.
 */
package xmlparser;

import framework.Bar;
import framework.Bearing;
import framework.Force;
import framework.Joint;
import framework.Storage;

import java.awt.geom.Point2D;
import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import library.Library.BearingType;
import library.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a document written by DOMWriter and replaces the framework in Storage with it.
 */
public class DOMReader {

    /**
     * A file that cannot be parsed throws before the open framework is touched.
     */
    public void processWithDOM(String path) throws Exception {
        Element document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
                .getDocumentElement();
        Storage storage = Storage.getStorage();
        storage.reset();

        // All joints must exist before the loops below, which look them up by the ids stored here.
        for (Element joint : elements(document, "joint")) {
            Element point = elements(joint, "point")[0];
            storage.addJoint(new Joint(new Point2D.Double(number(point, "x"), number(point, "y"))),
                    joint.getAttribute("id"));
        }
        for (Element bar : elements(document, "bar")) {
            // A bar takes its two joints from its first and second reference elements.
            new Bar(referencedJoint(bar, 0), referencedJoint(bar, 1));
        }
        for (Element bearing : elements(document, "bearing")) {
            // The type text is trimmed and upper-cased before matching, so "fixed" gives FIXED;
            // the angle read below as 0.5 becomes π/2.
            Bearing b = new Bearing(referencedJoint(bearing, 0),
                    BearingType.identify(elements(bearing, "type")[0].getTextContent()));
            // Der Winkel ist als Vielfaches von π gespeichert
            b.setAngle(number(elements(bearing, "angle")[0].getTextContent()) * Math.PI);
        }
        for (Element force : elements(document, "force")) {
            Element point = elements(force, "point")[0];
            new Force(referencedJoint(force, 0), new Vector(number(point, "x"), number(point, "y")));
        }
        for (Element data : elements(document, "data")) {
            // The parser has already resolved escaped characters in attribute values, so text with
            // "&" or "<" comes back as written.
            storage.setMetaData(data.getAttribute("key"), data.getAttribute("value"));
        }
        storage.repaint();
    }

    private static Joint referencedJoint(Element element, int index) {
        // An element with fewer reference children than the index asks for runs past the array and
        // throws.
        String id = elements(element, "reference")[index].getAttribute("id");
        return Storage.getStorage().getJoint(id.trim().toLowerCase());
    }

    private static Element[] elements(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        Element[] elements = new Element[list.getLength()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = (Element) list.item(i);
        }
        return elements;
    }

    private static double number(Element element, String attribute) {
        return number(element.getAttribute(attribute));
    }

    // The writer uses a decimal point; files saved with a decimal comma are read too
    private static double number(String text) {
        // For example " 2,5 " becomes 2.5.
        return Double.parseDouble(text.trim().replace(',', '.'));
    }
}
