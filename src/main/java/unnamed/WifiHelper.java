/*
 * Fetches WifiManager once when built and exposes it as a public field.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

/** Holds the WifiManager that SystemToggles and PopupMenuView read and switch. */
public class WifiHelper {
    public WifiManager wifiManager;

    public WifiHelper(Context context) {
        // Taken from the application context, since a WifiManager fetched from an activity can
        // keep that activity alive on older Android versions.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
