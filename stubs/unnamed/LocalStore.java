package unnamed;

/**
 * Stands in for a Firebase measurement component (not public) that must be initialized before
 * ServiceHelper hands it out.
 */
public class LocalStore extends OneTimeInitializer {
    public LocalStore(ComponentHost host) {
        super(host);
    }

    @Override
    public boolean isInitSkipped() {
        return false;
    }
}
