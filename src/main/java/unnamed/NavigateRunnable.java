/*
 * Runs when the splash wait ends and opens the main screen, unless it is already open or an
 * interstitial is pending.
 */
package unnamed;

import com.welrizo.intro.SplashActivity;

/** Ends the splash wait: opens the main screen unless it is already open or an ad is showing. */
public class NavigateRunnable implements Runnable {

    public final SplashActivity activity;

    public NavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both flags are read when the runnable runs, not when it was posted, so changes during
        // the wait are seen.
        if (!activity.mainLaunched && !activity.interstitialPending) {
            SplashActivity.launchMainActivity(activity);
        }
    }
}
