package com.cyralin.tujivideo;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.cyralin.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The system's part in the tests of background jobs: the stand-in servers on a data folder of the
 * test's own, and the services that the app starts, run as a device runs them.
 */
public class Background {

    /** Starts the stand-in servers on a new, empty data folder, and returns the folder. */
    public static File serversOnNewData() throws Exception {
        File data = Files.createTempDirectory("stubdata").toFile();
        System.setProperty("duoduo.stubdata", data.getPath());
        StubServer.start();
        return data;
    }

    /**
     * Runs the main looper and every service the app starts until the condition holds, or until
     * ms of app time have passed; returns the condition.
     */
    @SuppressWarnings("unchecked")
    public static boolean runUntil(BooleanSupplier done, long ms) throws Exception {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(service, started).create().startCommand(0, 1);
            }
        }
        return done.getAsBoolean();
    }
}
