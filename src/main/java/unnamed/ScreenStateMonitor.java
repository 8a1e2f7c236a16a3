/*
 * Builds the filter for two broadcasts, screen on and user present, and a receiver that forwards
 * both to one callback. The receiver does not look at which action arrived, so each of them calls
 * the same onScreenOn.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the screen coming on and the device being unlocked and tells its callback.
 */
public class ScreenStateMonitor {
    public final Context context;
    public final IntentFilter filter;
    /**
     * May be null. The receiver checks it on each broadcast, so setting it late only drops earlier
     * events.
     */
    public ScreenStateCallback callback;
    public ScreenStateReceiver receiver;

    public ScreenStateMonitor(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (callback != null) {
                // Called for both actions, so one unlock after the screen comes on gives two
                // calls.
                callback.onScreenOn();
            }
        }
    }
}
