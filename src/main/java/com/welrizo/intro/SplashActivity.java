/*
 * Applies the stored language to the activity's resources, then opens MainActivity after a delay,
 * and from the second launch on it also loads and may show an interstitial ad. Public static
 * helpers that take the activity let its listener and runnable classes drive it: they open the
 * main screen, cancel the pending navigation, show the ad and set the pending flag. The
 * mainLaunched flag stops an ad from showing once the main screen has opened, and onCreate and
 * onResume reset both flags.
 */
package com.welrizo.intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;

import android.support.v7.preference.PreferenceManager;

import com.welrizo.assistivetouch.MainActivity;
import com.welrizo.assistivetouch.R;

import java.util.Locale;

import unnamed.AdRequest;
import unnamed.AppFeatures;
import unnamed.BaseActivity;
import unnamed.InterstitialAdHolder;
import unnamed.NavigateRunnable;
import unnamed.SplashAdListener;

/**
 * Splash screen that applies the chosen language, loads an interstitial ad
 * on later launches and then opens {@link MainActivity}.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance, and stopWaitingForAd removes the navigation
     * posted on it in onCreate.
     */
    public static Handler uiHandler = new Handler();
    public boolean interstitialPending = false;
    public boolean mainLaunched = false;
    public SharedPreferences prefs;
    public InterstitialAdHolder interstitialAd;
    /**
     * Created per instance with this activity, and posted with a delay in onCreate.
     */
    public Runnable navigateRunnable = new NavigateRunnable(this);

    public static void launchMainActivity(SplashActivity activity) {
        // Set before starting the main activity, so any later showInterstitialAd call does
        // nothing.
        activity.mainLaunched = true;
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        activity.finish();
    }

    /** Stops the wait, so only the ad's listener opens the main screen. */
    public static void stopWaitingForAd(SplashActivity activity) {
        uiHandler.removeCallbacks(activity.navigateRunnable);
    }

    public static void triggerInterstitialAd(SplashActivity activity) {
        activity.showInterstitialAd();
    }

    public static void setInterstitialPending(SplashActivity activity, boolean pending) {
        activity.interstitialPending = pending;
    }

    public final void requestInterstitialAd() {
        try {
            AdRequest adRequest =
                    new AdRequest.Builder().build();
            // The holder exists only on launches after the first, so on the first launch nothing
            // is loaded.
            if (interstitialAd != null) {
                interstitialAd.ad.loadAd(adRequest.requestData);
            }
        } catch (Throwable error) {
        }
    }

    public final void showInterstitialAd() {
        try {
            // If the ad is not loaded yet, it is requested again, so repeated calls keep reloading
            // until the ad is ready or the main screen opens.
            if (interstitialAd != null && !mainLaunched) {
                if (interstitialAd.ad.isLoaded()) {
                    this.interstitialAd.ad.show();
                } else {
                    requestInterstitialAd();
                }
            }
        } catch (Throwable error) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // A null or empty value keeps the current locale, while for example "fr" becomes new
        // Locale("fr").
        String language = AppFeatures.getStringPreference(this, "changeLanguage");

        if (language != null) {
            try {
                if (!language.isEmpty()) {
                    Locale newLocale = new Locale(language);
                    Resources resources = this.getResources();
                    Configuration config = resources.getConfiguration();
                    // API 24 and later set a LocaleList; older versions assign the legacy locale
                    // field.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        config.setLocales(new LocaleList(newLocale));
                    } else {
                        config.locale = newLocale;
                    }

                    resources.updateConfiguration(config, this.getResources().getDisplayMetrics());


                }
            } catch (Throwable error) {
            }
        }
        this.interstitialPending = false;
        this.mainLaunched = false;
        boolean notFirstRunning;
        try {
            // A failed read is treated as a first launch.
            notFirstRunning = prefs.getBoolean("notFirstRunning", false);
        } catch (Throwable error) {
            notFirstRunning = false;
        }

        // Ads are only loaded from the second launch on; the first launch just waits shorter.
        if (notFirstRunning) {
            // A failure while setting up the ad is dropped, and the navigation below is still
            // posted, so the splash always moves on.
            try {
                interstitialAd = new InterstitialAdHolder(this);
                interstitialAd.ad.setAdUnitId(getString(R.string.ad_unit_id));
                interstitialAd.setAdListener(new SplashAdListener(this));
                requestInterstitialAd();
            } catch (Throwable error) {
            }
            // Later launches wait 6000 ms, which gives the ad time to load unless the wait is
            // cancelled first.
            uiHandler.postDelayed(navigateRunnable, 6000L);
        } else {
            // The first launch waits 3689 ms and writes notFirstRunning asynchronously through
            // apply, so the next launch takes the ad path.
            uiHandler.postDelayed(navigateRunnable, 3689L);
            try {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("notFirstRunning", true);
                editor.apply();
            } catch (Throwable error) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears both flags on each resume, so a returning splash screen can again show an ad and
        // open the main screen.
        interstitialPending = false;
        mainLaunched = false;
    }

}
