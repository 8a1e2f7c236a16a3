package unnamed;

import android.content.Context;

/**
 * Stands in for the ads SDK's interstitial ad as the main screen's holder: the same holder as the
 * splash screen's InterstitialAdHolder, under the name the main screen uses.
 */
public class InterstitialAdWrapper extends InterstitialAdHolder {

    public InterstitialAdWrapper(Context context) {
        super(context);
    }
}
