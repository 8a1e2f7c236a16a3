package unnamed;

import android.content.Context;

/**
 * Stands in for the ads SDK's interstitial ad as the holder the splash and main screens use: the ad
 * and its listener.
 */
public class InterstitialAdHolder {

    public final InterstitialAd ad = new InterstitialAd();

    public InterstitialAdHolder(Context context) {
    }

    public void setAdListener(AdEventListener listener) {
        ad.listener = listener;
    }
}
