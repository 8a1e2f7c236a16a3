package unnamed;

import android.content.Context;

/**
 * Stands in for the ads SDK's interstitial ad as the splash screen's holder: the ad and its listener.
 */
public class InterstitialAdHolder {

    public final InterstitialAd ad = new InterstitialAd();

    public InterstitialAdHolder(Context context) {
    }

    public void setAdListener(AdEventListener listener) {
        ad.listener = listener;
    }
}
