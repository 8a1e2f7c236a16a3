/*
 * Turns the torch on and off through the old Camera API. Both tasks share one camera field:
 * TurnOnTask opens the camera if needed and sets torch mode, and TurnOffTask releases it and
 * clears the field. Run the tasks one after another, because the field is read and written from
 * background threads.
 */
package unnamed;

import android.hardware.Camera;
import android.os.AsyncTask;

/** Torch through the old Camera API (before Marshmallow); the tasks open and release the camera off the main thread. */
@SuppressWarnings("deprecation")
public class LegacyFlashHelper {
    /**
     * Only a failed TurnOnTask sets this here, and it sets it to false.
     */
    public boolean flashOn = false;
    public Camera camera;

    public class TurnOnTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A camera left open by an earlier TurnOnTask is reused instead of opened again.
                if (camera == null) {
                    camera = Camera.open();
                }
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } catch (Throwable e) {
                flashOn = false;
            }
            return null;
        }
    }

    public class TurnOffTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The null check makes turning off twice, or before any turn-on, do nothing.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    // Cleared so the next TurnOnTask opens a fresh camera instead of using the
                    // released one.
                    camera = null;
                }
            } catch (Throwable ignored) {
            }
            return null;
        }
    }
}
