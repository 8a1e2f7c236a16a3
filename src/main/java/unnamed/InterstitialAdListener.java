/*
 * Keeps an interstitial ready on the main screen. Each time one is closed, the activity is asked
 * to load the next. Only the close event is overridden here.
 */
package unnamed;

import com.welrizo.assistivetouch.MainActivity;

/** Ad event listener for the main screen. */
public class InterstitialAdListener extends AdEventListener {

    public final MainActivity activity;

    public InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    /** Called when the ad is closed: the next one is requested. */
    @Override
    public void onAdClosed() {
        activity.requestInterstitialAd();
    }
}
