package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stands in for a remote interface of the ads SDK, read from a binder.
 */
public interface RemoteService extends IInterface {

    String DESCRIPTOR = "unnamed.RemoteService";

    class Stub {

        /** The local implementation when the binder lives in this process, else one over the binder. */
        public static RemoteService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteService) {
                return (RemoteService) local;
            }
            return new RemoteService() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
