/*
 * Keeps the CameraManager and flashOn, the last torch state the system accepted, which
 * setFlashlight updates.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.widget.Toast;

import com.welrizo.assistivetouch.R;

/** Torch through CameraManager (Marshmallow and later). */
@TargetApi(Build.VERSION_CODES.M)
public class CameraFlashHelper {
    public CameraManager cameraManager;
    public Context context;
    public boolean flashOn = false;

    public CameraFlashHelper(Context context) {
        this.context = context;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** Turns the torch of the first camera on or off; flashOn follows only a change that worked. */
    public void setFlashlight(boolean on) {
        try {
            // With no camera the index fails and, like a refused torch, lands in the catch; the
            // state then stays as it was and a toast is shown.
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], on);
            flashOn = on;
        } catch (Throwable e) {
            Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
