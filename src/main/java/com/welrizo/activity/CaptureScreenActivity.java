/*
 * Takes a single screenshot through the media projection API and then closes itself. onCreate
 * fetches the projection manager and starts the permission request. onActivityResult turns a
 * granted answer into a MediaProjection and mirrors the screen into an ImageReader surface through
 * a virtual display. onImageAvailable copies the first frame into a bitmap and saves it.
 * finishCapture then tears down the display, the reader and the projection, asks OverlayService to
 * bring the floating button back, and finishes. The four public fields carry state between these
 * callbacks and are nulled as they are released, so finishCapture works at any stage.
 */
package com.welrizo.activity;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.welrizo.services.OverlayService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.BaseActivity;
import unnamed.ScreenCaptureRunnable;

/**
 * Asks the system for screen capture, takes one picture of the screen through the media
 * projection, saves it in Pictures/Screenshots and closes. A refused request just closes.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CaptureScreenActivity extends BaseActivity implements ImageReader.OnImageAvailableListener {

    /**
     * Set in onCreate; onActivityResult uses it to turn the granted intent into a projection.
     */
    public MediaProjectionManager projectionManager;
    /**
     * Null until permission is granted, and null again once finishCapture has stopped it.
     */
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public ImageReader imageReader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The answer comes back to onActivityResult with request code 100.
        new ScreenCaptureRunnable(this).run();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the base class; only the capture request
        // goes on.
        if (requestCode != 100) {
            return;
        }
        // getMediaProjection is called only on RESULT_OK; a refusal leaves the projection null,
        // and the next check turns that into an immediate close.
        mediaProjection = resultCode == RESULT_OK ? projectionManager.getMediaProjection(resultCode, data) : null;
        if (mediaProjection == null) {
            finishCapture();
            return;
        }
        // Android 14 refuses to capture before a callback is registered.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the capture covers the whole physical screen
        // and not only the app area.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // RGBA_8888 matches the byte layout of the ARGB_8888 bitmap filled in onImageAvailable;
        // two buffers let acquireLatestImage drop an older frame.
        imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
        // With a null handler the callback runs on the calling thread's looper, here the main
        // thread.
        imageReader.setOnImageAvailableListener(this, null);
        // Auto mirror makes the virtual display copy the default display into the reader's
        // surface, which is what produces the frames.
        virtualDisplay = mediaProjection.createVirtualDisplay("CaptureScreen", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = null;
        try {
            // Only the newest frame matters; older queued frames are dropped.
            image = reader.acquireLatestImage();
            if (image != null) {
                Image.Plane plane = image.getPlanes()[0];
                int width = image.getWidth();
                // Rows may be padded beyond the image width.
                Bitmap bitmap = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(),
                        Bitmap.Config.ARGB_8888);
                // The buffer is copied as it is, padding included, which is why the bitmap width
                // comes from the stride.
                bitmap.copyPixelsFromBuffer(plane.getBuffer());
                // Crops the padding columns away. Example: width 1080, row stride 4352 bytes and
                // pixel stride 4 give a 1088 wide bitmap, and the crop keeps the first 1080
                // columns.
                saveScreenshot(Bitmap.createBitmap(bitmap, 0, 0, width, image.getHeight()));
            }
        } catch (Throwable t) {
            // nothing is saved
        } finally {
            // Each acquired image must be closed to give its buffer back to the reader, whether or
            // not saving succeeded.
            if (image != null) {
                image.close();
            }
        }
        // One frame is enough: capture ends after the first callback whether or not a picture was
        // saved, and this also stops further frames.
        finishCapture();
    }

    /**
     * Writes the picture as a PNG into Pictures/Screenshots through the media store, where the
     * gallery finds it.
     */
    public final void saveScreenshot(Bitmap bitmap) throws IOException {
        // A millisecond timestamp names the file, so two captures rarely share a name.
        String name = "Screenshot_" + System.currentTimeMillis() + ".png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // From Android Q the media store places the file through RELATIVE_PATH; before that it
        // needs an absolute DATA path, so the folder is created by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Screenshots");
        } else {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
            // mkdirs returns false when the folder already exists; the result is not needed.
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, name).getAbsolutePath());
        }
        // insert returns null when the media store refuses the row, and then nothing is written.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            OutputStream out = getContentResolver().openOutputStream(uri);
            try {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed even when compress throws, so the media store entry is not left open.
                out.close();
            }
        }
    }

    /**
     * Releases the projection, brings the floating button back (the popup's screenshot action
     * removed it so that it stays out of the picture) and closes.
     */
    public final void finishCapture() {
        // Released before the reader so that the display stops writing into a surface that is
        // about to close.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            // The listener is removed first so that no callback arrives for a closed reader.
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            // Stopping the projection ends the system's capture session.
            mediaProjection.stop();
            mediaProjection = null;
        }
        // A failure to reach OverlayService is ignored so that finish below still runs.
        try {
            Intent intent = new Intent(this, OverlayService.class);
            intent.putExtra("extraStopEverything", true);
            startService(intent);
        } catch (Throwable t) {
        }
        finish();
    }

    public static MediaProjectionManager getProjectionManager(CaptureScreenActivity activity) {
        return activity.projectionManager;
    }

    public static Context getContext(CaptureScreenActivity activity) {
        return activity;
    }
}
