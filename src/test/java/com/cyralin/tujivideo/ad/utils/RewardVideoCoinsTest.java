/*
 * Robolectric tests of reward-video flows that end in coins. StubServer starts once per class,
 * each test gets a fresh device through StepTestSupport, and everything is closed afterwards.
 * Balances are read straight from ApiService with blocking calls, independent of the screens.
 * watchVideo picks up whatever activity the app started, builds it, advances the main looper's
 * clock and backs out. until and advance mix short real sleeps with main-looper idling, so that
 * both replies on other threads and posted work make progress.
 */
package com.cyralin.tujivideo.ad.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyralin.stubserver.StubServer;
import com.cyralin.tujivideo.StepTestSupport;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.activity.MainActivity;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.rest.ApiService;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.JsInteraction;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reward videos that end in coins, against the app-API stand-in: a video task from the task page's
 * bridge, and the step tab's exchange and its double.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoCoinsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void newDevice() throws Exception {
        StepTestSupport.newDevice();
    }

    @After
    public void close() {
        StepTestSupport.closeAll();
    }

    private static ApiService api() {
        return ApplicationComponentHelper.getApplicationComponent().getApiService();
    }

    /** A visitor of a device of its own, so that each test has its own balance. */
    private static void logIn(String device) {
        // The same string is passed as both arguments. blockingFirst waits for the reply, and its
        // data becomes the logged-in user, so distinct device names keep the balances apart.
        UserManager.login(api().visitorLogin(device, device).blockingFirst().data);
    }

    private static int balance() {
        return api().getGoldCount().blockingFirst().data.coin;
    }

    /** Runs the main looper until the app's requests have come back and the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 passes of a 10 ms sleep and a main-looper idle, about 5 s in all. The
        // last check's result is kept, so the assertion does not evaluate the condition again.
        boolean met = false;
        for (int i = 0; i < 500 && !(met = condition.getAsBoolean()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("in time", met);
    }

    /**
     * Moves the main looper's clock in 50 ms steps with a 5 ms real sleep each, so background
     * replies can land. For example, 6000 ms takes 120 steps and 100 ms takes two.
     */
    private static void advance(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Searches in pre-order: the view itself first, then each child's subtree in order. Returns
     * null when nothing matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plays the reward video that the app asked for (on the CSJ or GDT stand-in) to its end and closes it. */
    private static void watchVideo() throws Exception {
        // The array holds what the lambda found. getNextStartedActivity removes each intent it
        // returns, so the first non-null one is the one kept.
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Builds the started activity by its class name and with the app's own intent, so it sees
        // the app's extras.
        Activity ad = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class), started[0]).setup().get();
        // Six seconds of looper time let the video play through before back closes it; 100 ms more
        // deliver the close.
        advance(6000);
        ad.onBackPressed();
        advance(100);
    }

    /** The gold dialog in front, null when none. */
    private static Dialog goldDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that contains tv_gold_double counts, so the exchange dialog opened
        // before it is not mistaken for it.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_gold_double) != null ? dialog : null;
    }

    @Test
    public void aFinishedVideoTaskGrantsItsCoins() throws Exception {
        logIn("video-task");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the task page's WebView in the decor view, and calls its JavaScript interface
        // named duoduo directly, as the page's script would.
        JsInteraction bridge = (JsInteraction) shadowOf((WebView) find(main.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface("duoduo");
        bridge.openNative("{\"view\":\"videoAd\",\"task_name\":\"看福利视频赚金币\",\"taskId\":\"1\"}");
        watchVideo();
        // The balance is read from the server and polled until the task's coins arrive.
        until(() -> balance() == 50);
    }

    @Test
    public void theStepExchangeVideoGrantsTheExchangedCoinsAndItsDouble() throws Exception {
        logIn("step-exchange");
        // steps counted without this device's sensor baseline (pedometer 0): the app takes them as they are
        api().uploadSteps("", 2500, 1500, 100, 1800, 0).blockingFirst();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView exchange = main.findViewById(R.id.gold_coin_4);
        until(() -> "250".contentEquals(exchange.getText()) && exchange.isShown());

        main.findViewById(R.id.ll_exchange_reward).performClick();
        // The exchange row opens a dialog, and that dialog's tv_exchange starts the video.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog stepNumOver = ShadowDialog.getLatestDialog();
        stepNumOver.findViewById(R.id.tv_exchange).performClick();
        watchVideo();
        until(() -> goldDialog() != null);
        assertEquals(250, balance());

        Dialog gold = goldDialog();
        assertTrue("a double is offered", gold.findViewById(R.id.tv_gold_double).isShown());
        gold.findViewById(R.id.tv_gold_double).performClick();
        watchVideo();
        // The identity test keeps the first gold dialog from passing for the one shown after the
        // second video. 500 is the 250 from the exchange plus 250 for the double.
        until(() -> goldDialog() != null && goldDialog() != gold);
        assertEquals(500, balance());
        assertFalse("doubled once", goldDialog().findViewById(R.id.tv_gold_double).isShown());
    }
}
