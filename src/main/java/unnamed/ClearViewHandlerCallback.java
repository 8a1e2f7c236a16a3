/*
 * Keeps ClearViewActivity's timeout loop going: each message 2 reposts itself after the screen
 * timeout while the screen stays on. The loop stops once the screen is off or the handler has been
 * cleared.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.welrizo.activity.ClearViewActivity;

/** Handles message 2, sent by ClearViewActivity when its screen timeout runs out. */
public class ClearViewHandlerCallback implements Handler.Callback {

    public final ClearViewActivity activity;

    public ClearViewHandlerCallback(ClearViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 2) {
            // Returning false leaves other messages to the handler's own handling.
            return false;
        }
        // While the screen is still on, wait another timeout for it to go off.
        Handler handler = ClearViewActivity.getHandler(activity);
        if (handler != null && ClearViewActivity.checkScreenOn(activity)) {
            handler.sendEmptyMessageDelayed(2, ClearViewActivity.getScreenTimeoutMs(activity));
        }
        return true;
    }
}
