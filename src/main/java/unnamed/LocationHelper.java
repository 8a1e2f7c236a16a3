/*
 * Switches location on or off by writing the secure location mode directly. If that write throws,
 * it opens the system location settings screen instead. If no app can show that screen, it shows a
 * toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;

/**
 * Location toggle. Writing the location mode needs WRITE_SECURE_SETTINGS; where the system
 * refuses, the location settings screen opens instead.
 */
public class LocationHelper {
    public Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public void toggle() {
        try {
            // A missing setting reads as off, so a device with no stored mode gets switched on.
            int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                    mode == Settings.Secure.LOCATION_MODE_OFF ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
        } catch (Throwable e) {
            try {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Required because the held context may not be an activity, and starting an
                // activity from another kind of context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable ex) {
                Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
