package unnamed;

import android.content.Context;

/**
 * Stands in for the ads SDK's interstitial ad as the main screen's holder: the ad and its listener.
 */
public class InterstitialAdWrapper {

    public final InterstitialAd ad = new InterstitialAd();

    public InterstitialAdWrapper(Context context) {
    }

    public void setAdListener(AdEventListener listener) {
        ad.listener = listener;
    }
}
