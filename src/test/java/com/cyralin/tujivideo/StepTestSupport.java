package com.cyralin.tujivideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.utils.ApiRequestUtils;
import com.cyralin.tujivideo.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new device for each test of the step jobs, and waiting for the app-API stand-in's answers. */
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

    public static void closeAll() {
        // what the screens posted runs first: a ButterKnife click enables the next clicks (all
        // of the process's) with a posted message
        shadowOf(Looper.getMainLooper()).idle();
        for (Runnable close : toClose) {
            close.run();
        }
        toClose.clear();
    }

    /**
     * A device of its own (so its visitor account starts with no steps or body data), and what a
     * new process starts without and Robolectric keeps from the last test: the step counts, the event
     * bus's subscribers (the last test's fragments) and the router's context (the last test's app).
     */
    public static void newDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        Constant.today_step = 0;
        Constant.cur_passometer_step = 0;
        Constant.last_passometer_step = 0;
        Constant.old_date = null;
        Constant.getFeet = false;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // the network event of the start comes and goes before any screen is there
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Logs in as the device's visitor, through the app's own call that a network change makes. */
    public static void visitorLogin() throws InterruptedException {
        ApiRequestUtils.visitorLogin();
        waitFor("logged in", UserManager::isLogin);
    }
}
