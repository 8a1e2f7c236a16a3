/*
 * Gives a component access to the sibling services of its ComponentHost. The thread checks and
 * most getters simply forward to the host, while the local store and network state are read from
 * host fields only after ComponentHost.checkInitialized has run on them.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public class ServiceHelper extends ComponentBase implements ThreadGuard {
    public ServiceHelper(ComponentHost host) {
        super(host);
        Preconditions.checkNotNull(host);
    }

    @Override
    public void checkOnClientThread() {
        host.getThreadGuard().checkOnClientThread();
    }

    @Override
    public void checkOnWorkerThread() {
        host.getThreadGuard().checkOnWorkerThread();
    }

    public void abort() {
        throw null;
    }

    public void prepare() {
    }

    public EventLogger getEventLogger() {
        return host.getEventLogger();
    }

    public IdentityManager getIdentityManager() {
        return host.getIdentityManager();
    }

    public SessionManager getSessionManager() {
        return host.getSessionManager();
    }

    public ScreenTracker getScreenTracker() {
        return host.getScreenTracker();
    }

    public ServiceClient getServiceClient() {
        return host.getServiceClient();
    }

    public LocalStore getLocalStore() {
        // The host is read into a local once, so the check and the return use the same instance.
        ComponentHost host = this.host;
        ComponentHost.checkInitialized(host.localStore);
        return host.localStore;
    }

    public NetworkState getNetworkState() {
        ComponentHost host = this.host;
        ComponentHost.checkInitialized(host.networkState);
        return host.networkState;
    }
}
