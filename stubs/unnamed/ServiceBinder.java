package unnamed;

import android.os.Binder;

/**
 * Stands in for the binder Firebase's EnhancedIntentService hands to bound clients (not public):
 * it leads back to its service.
 */
public class ServiceBinder extends Binder {
    public final EnhancedIntentService service;

    public ServiceBinder(EnhancedIntentService service) {
        this.service = service;
    }
}
