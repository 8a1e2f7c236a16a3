package unnamed;

import com.welrizo.intro.SplashActivity;

/** Ad event listener for the splash screen. */
public class SplashAdListener extends AdEventListener {
  public final SplashActivity activity;

  public SplashAdListener(SplashActivity activity) {
    this.activity = activity;
  }

  /** Called when an ad is loaded. */
  @Override
  public void onAdLoaded() {
    // Stop the splash wait and show the loaded interstitial.
    SplashActivity.stopWaitingForAd(activity);
    SplashActivity.triggerInterstitialAd(activity);
  }

  /** Called when an ad request failed. */
  @Override
  public void onAdFailedToLoad(int errorCode) {
    // On failure, clear the pending flag and go straight on so the splash screen does not hang.
    SplashActivity.setInterstitialPending(activity, false);
    SplashActivity.launchMainActivity(activity);
  }

  /** Called when an ad opens. */
  @Override
  public void onAdOpened() {
    SplashActivity.stopWaitingForAd(activity);
    SplashActivity.setInterstitialPending(activity, true);
  }

  /** Called when the ad is closed. */
  @Override
  public void onAdClosed() {
    // The main activity opens only once the ad is dismissed.
    SplashActivity.launchMainActivity(activity);
  }
}
