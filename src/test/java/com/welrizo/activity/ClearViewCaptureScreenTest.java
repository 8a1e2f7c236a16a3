/*
 * Checks two full-screen activities. ClearViewActivity dims the screen and shortens the timeout on
 * start, then restores both once a long enough swipe closes it. CaptureScreenActivity asks for
 * screen capture with code 100 and, whether refused or done, finishes and sends
 * extraStopEverything. The granted path fakes the projection token and posts one frame by hand.
 */
package com.welrizo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ClearViewCaptureScreenTest {

    /**
     * Sends down, one move and up at y 100, 50 ms apart, so the view sees a single horizontal drag
     * from fromX to toX.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipePastTheThresholdClosesTheClearViewAndRestoresTheScreenSettings() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Known starting values, manual mode, brightness 200 and timeout 60000 ms, so both the
        // change on start and the restore can be checked.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        ActivityController<ClearViewActivity> controller = Robolectric.buildActivity(ClearViewActivity.class).setup();
        ClearViewActivity activity = controller.get();
        // setup runs create, start and resume, after which brightness must be 10 and the timeout
        // 3000 ms.
        assertEquals(10, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(3000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));

        // a short drag springs back
        drag(activity.clockView, activity.centerX, activity.centerX + 10);
        assertFalse(activity.isFinishing());
        // An offset of 0 means the clock returned to where it started after the 10 px drag.
        assertEquals(0, activity.clockOffset);

        // 0.4 of the screen width, 432 px on a 1080 px wide screen, is far enough to close the
        // activity.
        drag(activity.clockView, activity.centerX, activity.centerX + activity.screenWidth * 0.4f);
        assertTrue(activity.isFinishing());
        // Pausing runs onPause; only after it must brightness and timeout be back at 200 and
        // 60000.
        controller.pause();
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    /**
     * Setup must have launched the capture request with code 100; started services are cleared so
     * later reads see only the stop request.
     */
    private static CaptureScreenActivity startCapture() {
        CaptureScreenActivity activity = Robolectric.buildActivity(CaptureScreenActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        shadowOf(activity).clearStartedServices();
        return activity;
    }

    @Test
    public void refusedCaptureClosesTheScreen() {
        CaptureScreenActivity activity = startCapture();
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedService().getBooleanExtra("extraStopEverything", false));
    }

    @Test
    public void grantedCaptureMirrorsTheScreenTakesOneFrameAndSavesAPicture() throws Exception {
        CaptureScreenActivity activity = startCapture();
        // The projection token the system hands back: its interface answers every call with a default.
        Class<?> projection = Class.forName("android.media.projection.IMediaProjection");
        final Object impl = Proxy.newProxyInstance(projection.getClassLoader(), new Class<?>[]{projection},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? 0 : null);
        // queryLocalInterface returning the proxy makes the projection code use it as a local
        // object, so no real IPC happens.
        Binder token = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return (IInterface) impl;
            }
        };
        Bundle extras = new Bundle();
        // The token goes in the result intent's extras under the key the projection manager reads.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtras(extras));
        assertNotNull(activity.virtualDisplay);

        // The host mirrors no screen: post the frame the virtual display would deliver.
        Surface surface = activity.imageReader.getSurface();
        // Locking and posting an empty canvas pushes one frame into the ImageReader, which
        // triggers the activity's image listener.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        // Idling the main looper runs that listener, after which the display must be released, the
        // activity finishing and the stop request sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(activity.virtualDisplay);
        assertTrue(shadowOf(activity).getNextStartedService().getBooleanExtra("extraStopEverything", false));

        // The host gives the frame no pixel planes, so the picture is saved from a bitmap here.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Registered for the URI with id 1 that the first MediaStore insert is expected to return,
        // so the saved bytes land in file.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), file);
        activity.saveScreenshot(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Bytes 1 to 3 of every PNG file spell PNG, after a first non-ASCII byte.
        assertEquals("PNG", new String(file.toByteArray(), 1, 3, "US-ASCII"));
        ContentValues saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures/Screenshots", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    }
}
