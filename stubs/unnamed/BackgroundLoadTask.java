package unnamed;

import android.app.Activity;

/**
 * Stands in for the library task that loads a window background for an activity (not public):
 * its host knows the activity whose window gets the background.
 */
public class BackgroundLoadTask {
    public final Host host;

    public BackgroundLoadTask(Activity activity) {
        this.host = new Host(activity);
    }

    public static class Host {
        public final Activity activity;

        public Host(Activity activity) {
            this.activity = activity;
        }
    }
}
