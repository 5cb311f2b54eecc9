/*
 * Starts the app's launcher, main, deep-link and splash screens under Robolectric and follows
 * which activity each step starts next. nextStartedWithin advances the main looper in 50 ms slices
 * with short real sleeps, so the app's background threads can post back. It returns the first
 * started intent that is not a permission request. Every test closes its screens with
 * StepTestSupport.closeAll afterwards.
 */
package com.cyralin.tujivideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.cyralin.tujivideo.StepTestSupport;
import com.cyralin.tujivideo.application.BaseApplication;
import com.cyralin.tujivideo.fragment.VideoFragment;
import com.cyralin.tujivideo.fragment.WebViewFragment;
import com.cyralin.tuji.duoduo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as a user meets it: the app's own Application, the launcher's splash, the main screen's
 * tabs, a deep link, and the warm splash on returning from the background.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void close() {
        StepTestSupport.closeAll();
    }

    /** Runs the main looper for ms of app time, letting the app's background threads post back. */
    private static Intent nextStartedWithin(long ms) throws InterruptedException {
        // For ms of 8000 this is 160 slices, with at least 0.8 s of real sleeping. Started intents
        // are consumed as they are read, and permission-request intents are dropped. The result is
        // null when nothing else starts in time.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void coldStartShowsSplashThenMainActivityOnce() throws Exception {
        // Robolectric created the app's own BaseApplication, and the launch intent resolves to
        // WelcomeActivity.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Grants what the splash asked for, then delivers the result as the system would, with
        // every permission granted.
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent main = nextStartedWithin(8000);
        assertNotNull("the splash went on to the main screen", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // A second call to onGotoMainActivity must start nothing more. 200 ms gives it four slices
        // to try.
        welcome.onGotoMainActivity();
        assertEquals("started once", null, nextStartedWithin(200));
    }

    @Test
    public void tappingTabsShowsTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainActivity.TAB_STEP, main.getCurrentTab());

        main.findViewById(R.id.layout_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_VIDEO, main.getCurrentTab());
        // Accepts either a VideoFragment in the content container or a visible fragment tagged
        // tab_video.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_content) instanceof VideoFragment
                || main.getSupportFragmentManager().findFragmentByTag("tab_video").isVisible());
        assertTrue(main.findViewById(R.id.tv_video).isSelected());
        assertFalse(main.findViewById(R.id.tv_step).isSelected());
        // The step tab's fragment is hidden, not removed.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_step").isHidden());
    }

    @Test
    public void tabExtraOpensTheTaskCentre() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.TAB_TASK, controller.get().getCurrentTab());
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("tab_task") instanceof WebViewFragment);

        // newIntent on the running screen switches its tab from task to finance.
        controller.newIntent(new Intent().putExtra("tab", "3"));
        assertEquals(MainActivity.TAB_FINANCE, controller.get().getCurrentTab());
        // a tab that is not a number, or out of range, leaves the current tab
        controller.newIntent(new Intent().putExtra("tab", "x"));
        // "x" and "4" both leave the finance tab in place.
        controller.newIntent(new Intent().putExtra("tab", "4"));
        assertEquals(MainActivity.TAB_FINANCE, controller.get().getCurrentTab());
        // The reused intent now carries "-1", and a fresh screen built from it falls back to the
        // step tab.
        intent.putExtra("tab", "-1");
        assertEquals(MainActivity.TAB_STEP, Robolectric.buildActivity(MainActivity.class, intent).setup().get().getCurrentTab());
    }

    @Test
    public void deepLinkRoutesToItsScreen() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("duoduo://app/user/setting"));
        // The duoduo scheme link resolves to SchemeFilterActivity. Within 1 s it routes to
        // settings and finishes.
        assertEquals(SchemeFilterActivity.class.getName(), link.resolveActivity(
                RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        Activity filter = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        Intent routed = nextStartedWithin(1000);
        assertNotNull(routed);
        assertEquals(SettingActivity.class.getName(), routed.getComponent().getClassName());
        assertTrue(filter.isFinishing());
    }

    @Test
    public void returningFromBackgroundStartsTheWarmSplash() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A first resume starts nothing. Only the stop-and-restart pair, as when returning from
        // the background, starts the warm splash.
        assertEquals(null, nextStartedWithin(100));
        main.pause().stop();
        main.restart().resume();
        Intent warm = nextStartedWithin(100);
        assertNotNull(warm);
        assertEquals(WarmSplashActivity.class.getName(), warm.getComponent().getClassName());

        WarmSplashActivity splash = Robolectric.buildActivity(WarmSplashActivity.class, warm).setup().get();
        // At most 160 rounds of 50 ms, 8 s of app time, for the warm splash to finish itself.
        for (int i = 0; i < 160 && !splash.isFinishing(); i++) {
            nextStartedWithin(50);
        }
        assertTrue("the warm splash ends on onSplashFinish", splash.isFinishing());
    }

    @Test
    public void notificationTapBringsMainForwardOnlyFromTheBackground() throws Exception {
        // With no screen open, the broadcast brings MainActivity forward. Once a main screen has
        // been set up, the same broadcast starts nothing.
        Intent tap = new Intent("com.cyralin.jibu.NotificationReceiver");
        RuntimeEnvironment.getApplication().sendBroadcast(tap);
        Intent main = nextStartedWithin(100);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, main).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(tap);
        assertEquals("in the foreground a tap does nothing", null, nextStartedWithin(100));
    }
}
