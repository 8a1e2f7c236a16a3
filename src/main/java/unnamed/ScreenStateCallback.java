/*
 * Forwards a screen-on event to the overlay service as a request to show the floating button. It
 * keeps no state besides the service.
 */
package unnamed;

import com.welrizo.services.OverlayService;

/**
 * Puts the floating button back when the screen comes on, for instance after every overlay was
 * cleared for a screenshot.
 */
public class ScreenStateCallback {
    public final OverlayService service;

    public ScreenStateCallback(OverlayService service) {
        this.service = service;
    }

    public void onScreenOn() {
        service.showFloatingButton();
    }
}
