package unnamed;

import android.os.IBinder;

/**
 * Stands in for Play services' MessengerCompat (iid, not served): a messenger over the binder.
 */
public class MessengerCompat {
    public final IBinder binder;

    public MessengerCompat(IBinder binder) {
        this.binder = binder;
    }
}
