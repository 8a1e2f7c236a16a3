/*
 * Turns the two message codes OverlayService posts into service actions on the handler's thread:
 * code 0 presses Recents and code 1 takes the screenshot. Any other code returns false, so the
 * Handler's own handleMessage runs for it.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.os.Message;

import com.welrizo.services.OverlayService;

/**
 * Handles the messages OverlayService posts. 0 presses Recents: sent twice in a row it switches to
 * the previous app (action 9 from API 24). 1 takes the screenshot once the popup has closed.
 */
public class HandlerCallback implements Handler.Callback {
    public final OverlayService service;

    public HandlerCallback(OverlayService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                return true;
            case 1:
                service.takeScreenshot();
                return true;
            default:
                return false;
        }
    }
}
