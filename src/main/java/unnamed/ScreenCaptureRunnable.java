/*
 * From the given activity, asks the system to start screen capture, tagging the result with
 * request code 100 for the activity's result handler. If launching fails, a long toast reports
 * that the application was not found.
 */
package unnamed;

import android.widget.Toast;

import com.welrizo.activity.CaptureScreenActivity;
import com.welrizo.assistivetouch.R;

public class ScreenCaptureRunnable implements Runnable {
    public final CaptureScreenActivity activity;

    public ScreenCaptureRunnable(CaptureScreenActivity captureScreenActivity) {
        this.activity = captureScreenActivity;
    }

    @Override
    public void run() {
        try {
            activity.startActivityForResult(CaptureScreenActivity.getProjectionManager(this.activity).createScreenCaptureIntent(), 100);
        } catch (Throwable e) {
            Toast.makeText(CaptureScreenActivity.getContext(this.activity), R.string.application_not_found, Toast.LENGTH_LONG).show();
        }
    }
}
