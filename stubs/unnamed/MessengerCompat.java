package unnamed;

import android.os.IBinder;

/**
 * Stands in for Play services' MessengerCompat (iid, not served), made over a binder. Nothing is
 * sent through it here, so it keeps nothing.
 */
public class MessengerCompat {

    public MessengerCompat(IBinder binder) {
    }
}
