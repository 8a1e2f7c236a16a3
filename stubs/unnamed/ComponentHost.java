package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for Firebase measurement's component host (not public): it owns the context, logger,
 * task runner and components, and counts how many components were built and initialized.
 */
public class ComponentHost {
    public final Context context;
    public final MeasurementLogger logger = new MeasurementLogger();
    public final MeasurementTaskRunner scheduler;
    public int initCount;
    public final AtomicInteger initializedCount = new AtomicInteger();
    public InstallReferrerReporter installReferrerReporter;
    public LocalStore localStore;
    public NetworkState networkState;
    public final EventLogger eventLogger = new EventLogger();
    public final IdentityManager identityManager = new IdentityManager();
    public final SessionManager sessionManager = new SessionManager();
    public final ScreenTracker screenTracker = new ScreenTracker();
    public final ServiceClient serviceClient = new ServiceClient();

    public ComponentHost(Context context, Thread workerThread) {
        this.context = context;
        this.scheduler = new MeasurementTaskRunner(workerThread);
    }

    /** Throws unless the component was created and initialized. */
    public static void checkInitialized(OneTimeInitializer component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.isInitialized()) {
            throw new IllegalStateException("Component not initialized: " + component.getClass());
        }
    }

    public ThreadGuard getThreadGuard() {
        return scheduler;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    public IdentityManager getIdentityManager() {
        return identityManager;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public ScreenTracker getScreenTracker() {
        return screenTracker;
    }

    public ServiceClient getServiceClient() {
        return serviceClient;
    }
}
