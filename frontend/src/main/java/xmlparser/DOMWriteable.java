package xmlparser;

/**
 * An element that writes itself as a piece of the framework's XML document.
 */
public interface DOMWriteable {

    public String getDOMString();
}
