package unnamed;

import android.util.Log;

/**
 * Stands in for Firebase measurement's logger (not public): its error channel writes to the log.
 */
public class MeasurementLogger {
    public final Channel errorLog = new Channel(Log.ERROR);

    public static class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "Measurement", message);
        }
    }
}
