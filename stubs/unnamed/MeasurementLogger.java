package unnamed;

import android.util.Log;

/**
 * Stands in for Firebase measurement's logger (not public): its error channel writes to the log.
 */
public class MeasurementLogger {
    public final Channel errorLog = new Channel();

    public static class Channel {
        public void log(String message) {
            Log.e("Measurement", message);
        }
    }
}
