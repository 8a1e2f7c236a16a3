package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the ads SDK's interstitial ad. It never fills: a load tells the listener
 * onAdFailedToLoad after returning, as a device without network would, and isLoaded() stays false.
 */
public class InterstitialAd {

    /** The error code of a load that failed for want of a network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public AdEventListener listener;

    /** Nothing is ever requested from the network, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Unlike the SDK, which throws IllegalStateException when no ad unit id was set before a load,
     * this stub loads without one.
     */
    public void loadAd(Bundle requestData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /** The same load under the SDK's internal name. */
    public void zza(Bundle request) {
        loadAd(request);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: no ad is ever loaded. */
    public void show() {
    }
}
