/*
 * Gives every screen one ad cleanup hook tied to its destruction.
 */
package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's base activity. Subclasses that hold ads release them in {@link #releaseAds()}, which
 * runs when the activity is destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    /** Releases the ads this screen holds; screens without ads keep this empty default. */
    public void releaseAds() {
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so subclasses release their ads while the activity is still
        // whole.
        releaseAds();
        super.onDestroy();
    }
}
