/*
 * Only stores the Context given to its constructor; the status bar service is fetched from it
 * elsewhere.
 */
package unnamed;

import android.content.Context;

/** Gives SystemToggles the context whose "statusbar" service expands the notification panel. */
public class StatusBarHelper {
    public Context context;

    public StatusBarHelper(Context context) {
        this.context = context;
    }
}
