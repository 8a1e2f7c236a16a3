package unnamed;

/**
 * Stands in for Firebase measurement's install referrer client (not public): it keeps the package
 * whose referrer was requested; the store connection it would open is not available here.
 */
public class InstallReferrerReporter {
    public final ComponentHost host;
    public String requestedPackage;

    public InstallReferrerReporter(ComponentHost host) {
        this.host = host;
    }

    public void requestReferrer(String packageName) {
        this.requestedPackage = packageName;
    }
}
