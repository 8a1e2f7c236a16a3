/*
 * Wraps a binder as either a platform Messenger or a MessengerCompat, chosen by the binder's
 * interface descriptor, so exactly one field is non-null afterward. Any other descriptor makes the
 * constructor throw RemoteException, as does a failing descriptor query.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

public final class MessengerHolder {
    public final Messenger messenger;
    public final MessengerCompat messengerCompat;

    public MessengerHolder(IBinder binder) throws RemoteException {
        String interfaceDescriptor = binder.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(interfaceDescriptor)) {
            this.messenger = new Messenger(binder);
            this.messengerCompat = null;
        } else if ("com.google.android.gms.iid.IMessengerCompat".equals(interfaceDescriptor)) {
            this.messengerCompat = new MessengerCompat(binder);
            this.messenger = null;
        } else {
            throw new RemoteException();
        }
    }

}
