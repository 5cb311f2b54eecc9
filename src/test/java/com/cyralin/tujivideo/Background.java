package com.cyralin.tujivideo;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.cyralin.stubserver.StubServer;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.tordavex.sdk.TordaVex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The system's part in the tests of background jobs: the stand-in servers on a data folder of the
 * test's own, a new process for the app, and the services that the app starts, run as a device
 * runs them.
 */
public class Background {
    private static final String DEFAULT_DATA = System.getProperty("duoduo.stubdata");

    /** Starts the stand-in servers on a new, empty data folder, and returns the folder. */
    public static File serversOnNewData() throws Exception {
        File data = Files.createTempDirectory("stubdata").toFile();
        System.setProperty("duoduo.stubdata", data.getPath());
        StubServer.start();
        return data;
    }

    /** Stops the stand-in servers, and points them at the data folder of the run again. */
    public static void stopServers() {
        StubServer.stop();
        if (DEFAULT_DATA == null) {
            System.clearProperty("duoduo.stubdata");
        } else {
            System.setProperty("duoduo.stubdata", DEFAULT_DATA);
        }
    }

    /**
     * Creates the app in a new process, as a device starts one (the test class is
     * {@code @LazyApplication(ON)}). Robolectric keeps static fields from one test's app to the
     * next, so the patch SDK's once-a-process state is dropped first; as the start command's host
     * does, the process is named after the package and the install-time permissions are granted.
     */
    public static Application newProcess() throws Exception {
        ReflectionHelpers.setStaticField(TordaVex.class, "instance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Tinker.class, "sInstalled", false);
        ReflectionHelpers.setStaticField(ShareTinkerInternals.class, "processName", null);
        String pkg = "com.cyralin.tuji.duoduo";
        ShadowProcess.setPid(4242);
        List<ActivityManager.RunningAppProcessInfo> processes =
                ReflectionHelpers.getStaticField(ShadowActivityManager.class, "processes");
        processes.clear();
        processes.add(new ActivityManager.RunningAppProcessInfo(pkg, 4242, new String[]{pkg}));
        Object instrumentation = ReflectionHelpers.callStaticMethod(
                Class.forName("androidx.test.platform.app.InstrumentationRegistry"), "getInstrumentation");
        ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "grantPermissions",
                ReflectionHelpers.ClassParameter.from(String[].class,
                        new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}));
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper and every service the app starts until the condition holds, or until
     * ms of real time have passed; returns the condition.
     */
    @SuppressWarnings("unchecked")
    public static boolean runUntil(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        boolean holds;
        while (!(holds = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(service, started).create().startCommand(0, 1);
            }
        }
        return holds;
    }
}
