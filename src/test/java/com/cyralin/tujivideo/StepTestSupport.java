package com.cyralin.tujivideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.shadow.manager.AdManagerFactory;
import android.support.shadow.rewardvideo.manager.RewardManagerFactory;

import com.cyralin.tujivideo.bean.TodayFeetBean;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.utils.ApiRequestUtils;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.Constant;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new device for each test of the step jobs, each test's screens closed after it, and waiting for
 * the app-API stand-in's answers.
 */
public class StepTestSupport {
    private static final List<Runnable> toClose = new ArrayList<>();

    /** A screen started as the host starts it; it is closed after the test. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        closeAfterTest(() -> controller.pause().stop().destroy());
        return controller.get();
    }

    /** Screens and services of one test stop with it, so that their animations and subscriptions end. */
    public static void closeAfterTest(Runnable close) {
        toClose.add(close);
    }

    /**
     * Closes what the test opened, and the screens it built itself: a screen left open answers the
     * requests it made in a later test (a step tab sets that test's steps and uploads them).
     */
    public static void closeAll() {
        // what the screens posted runs first: a ButterKnife click enables the next clicks (all
        // of the process's) with a posted message
        shadowOf(Looper.getMainLooper()).idle();
        for (Runnable close : toClose) {
            close.run();
        }
        toClose.clear();
        ActivityLifecycleMonitor screens = ActivityLifecycleMonitorRegistry.getInstance();
        for (Stage stage : Stage.values()) {
            if (stage != Stage.DESTROYED) {
                for (Activity screen : new ArrayList<>(screens.getActivitiesInStage(stage))) {
                    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
                }
            }
        }
    }

    /**
     * What a new process starts without and Robolectric keeps from the last test: the event bus's
     * subscribers (the last test's screens), the router's context (the last test's app), the ad
     * managers (with the last test's ads, and its last reward video request, on the clock that each
     * test starts anew, that holds back the next), and ButterKnife's clicks, held back until a
     * message that the last test's looper may have dropped.
     */
    public static void forgetLastTest() throws Exception {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(AdManagerFactory.class, "map", new ConcurrentHashMap<>());
        ReflectionHelpers.setStaticField(RewardManagerFactory.class, "map", new ConcurrentHashMap<>());
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"),
                "mContext", RuntimeEnvironment.getApplication());
    }

    /**
     * A new process (as above) on a device of its own (so its visitor account starts with no steps or
     * body data), with no step counts yet, whose network event of the start has come and gone.
     */
    public static void newDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        Constant.today_step = 0;
        Constant.cur_passometer_step = 0;
        Constant.last_passometer_step = 0;
        Constant.old_date = null;
        Constant.getFeet = false;
        forgetLastTest();
        // The app's network listener posts the start's network event from an io thread, at times
        // only once a screen is open: its step tab would then log a visitor in on it.
        NetworkEvent start = new NetworkEvent();
        EventBus.getDefault().register(start);
        waitFor("the start's network event", () -> start.came);
        EventBus.getDefault().unregister(start);
        // a visitor login that a screen of the last test asked for may have come back meanwhile
        UserManager.logout();
    }

    /** Notes the network event on the event bus. */
    public static class NetworkEvent {
        boolean came;

        @Subscribe
        public void on(Connectivity event) {
            came = true;
        }
    }

    /** Runs the main looper until the condition holds (at most about 4 s). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        boolean holds;
        for (int i = 0; !(holds = condition.getAsBoolean()) && i < 400; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, holds);
    }

    /** Today's steps that the app-API stand-in holds for the logged-in user, -1 when none. */
    public static int serverSteps() {
        TodayFeetBean today = ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getTodayFeet().blockingFirst().data;
        return today == null ? -1 : today.getFeet();
    }

    /** Logs in as the device's visitor, through the app's own call that a network change makes. */
    public static void visitorLogin() throws InterruptedException {
        ApiRequestUtils.visitorLogin();
        waitFor("logged in", UserManager::isLogin);
    }
}
