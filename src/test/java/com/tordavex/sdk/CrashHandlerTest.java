package com.tordavex.sdk;

import com.cyralin.tujivideo.Background;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A crash on a background thread goes through the patch SDK's handler on to the handler before it, with its own error. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashHandlerTest {

    @Test
    public void backgroundCrashReachesTheRuntimesHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> reached = new AtomicReference<>();
        // the runtime's handler, there before the app
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reached.set(e));
        try {
            Background.newProcess();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.tordavex.sdk.tinker.a.a);
            IllegalStateException crash = new IllegalStateException("background crash");
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            worker.join();
            assertSame(crash, reached.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
