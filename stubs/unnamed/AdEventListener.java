package unnamed;

/**
 * Stands in for the ads SDK's ad listener: the events of an interstitial ad. Each does nothing
 * unless overridden.
 */
public abstract class AdEventListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
