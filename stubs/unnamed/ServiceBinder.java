package unnamed;

import android.os.Binder;

/**
 * Stands in for the binder Firebase's EnhancedIntentService hands to bound clients (not public).
 * No client sends through it here, so it keeps no link to its service.
 */
public class ServiceBinder extends Binder {

    public ServiceBinder(EnhancedIntentService service) {
    }
}
