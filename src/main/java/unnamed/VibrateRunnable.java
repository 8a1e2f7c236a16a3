/*
 * Gets the vibrator through the static PopupMenuView.getVibrator and buzzes for 30 ms.
 */
package unnamed;

import android.os.Vibrator;

/** A short vibration for a touch on the popup menu; vibrateOnTouch starts it only while "feedback" is on. */
public class VibrateRunnable implements Runnable {
    public final PopupMenuView popupMenuView;

    public VibrateRunnable(PopupMenuView popupMenuView) {
        this.popupMenuView = popupMenuView;
    }

    @Override
    public void run() {
        // Any Throwable, such as a SecurityException without the vibrate permission, is swallowed,
        // so run always returns normally.
        try {
            Vibrator vibrator = PopupMenuView.getVibrator(popupMenuView);
            if (vibrator != null) {
                vibrator.vibrate(30);
            }
        } catch (Throwable ignored) {
        }
    }
}
