/*
 * Drives the launch path in Robolectric: builds SplashActivity, advances the main looper past its
 * timer, follows the started intent into MainActivity, turns on the enable switch, and feeds the
 * resulting service intent to OverlayService. Each step prints what it saw instead of asserting.
 */
package com.welrizo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.WindowManagerImpl;

import com.welrizo.assistivetouch.MainActivity;
import com.welrizo.assistivetouch.R;
import com.welrizo.intro.SplashActivity;
import com.welrizo.services.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

/** The README's start example: runs the app in its host, Robolectric, and prints each step. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("1. Launcher started " + splash.getLocalClassName() + ", waiting for its timer");
        // Seven seconds of simulated time run every task posted within that span, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("2. Splash opened " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Services started during setup are cleared so they are not mistaken for the switch's.
        shadowOf(main).clearStartedServices();
        SwitchCompat enable = main.findViewById(R.id.switchEnable);
        // Forcing the switch off first makes the later setChecked(true) a real change whatever
        // state was stored, so its listener fires.
        enable.setChecked(false);
        shadowOf(main).clearStartedServices();
        enable.setChecked(true);
        Intent start = shadowOf(main).getNextStartedService();
        System.out.println("3. Enable switch turned on: " + start.getComponent().getClassName()
                + " started with extraStopEverything=" + start.getBooleanExtra("extraStopEverything", false));

        // startCommand(0, 1) gives flags 0 and start id 1, as for a first start.
        OverlayService service = Robolectric.buildService(OverlayService.class, start).create().startCommand(0, 1).get();
        // The cast lets Robolectric's window manager shadow list the views the service added.
        ShadowWindowManagerImpl windows = Shadow.extract((WindowManagerImpl) service.windowManager);
        System.out.println("4. Views in the window manager: " + windows.getViews()
                + ", floating button attached: " + service.floatingButton.isAttached());
    }
}
