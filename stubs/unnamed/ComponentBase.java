package unnamed;

/**
 * Stands in for the base of Firebase measurement's components (not public): each knows its host.
 */
public class ComponentBase {
    public final ComponentHost host;

    public ComponentBase(ComponentHost host) {
        this.host = host;
    }
}
