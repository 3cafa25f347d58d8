package creation;

/**
 * Feeds the user's mouse input to the element being created.
 */
public interface ObjectBuilder {

    /**
     * Takes the element into hand; a given first event reaches it as a click.
     */
    public void startCreation(Createable element, CreationEvent firstEvent);
}
