/*
 * Tests the article screen's reading reward against the stub server, with a one-second ring in
 * place of the configured time. Each test first waits for the app to load its multi-config, and
 * opens the article through read(), which also reports the page as fully loaded. Tests then poll
 * with waitFor, which advances the main looper as it sleeps, until the gold dialog, the server's
 * coin count or the static Constant.PROGRESS reaches the expected value. The activity is torn down
 * after each test, and PROGRESS is reset before the next one, because it is static and outlives
 * the activity.
 */
package com.cyralin.tujivideo.activity;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyralin.stubserver.StubServer;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.CoinRuleBean;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.rest.ApiService;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.Constant;
import com.cyralin.tujivideo.widget.CircleProgressView;
import com.cyralin.tujivideo.widget.dialog.GoldDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article screen: its red-packet ring fills by the reading timer with the config/udata
 * red-packet time, and a full ring grants the coin rule's coins from the server, or asks for login.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    /**
     * Article address passed as the "url" extra; read() checks that the WebView loaded exactly
     * this address.
     */
    private static final String ARTICLE = "https://mini.eastday.com/news/article/toutiao/0.html";
    /**
     * Kept in a field so that leave() can pause, stop and destroy the activity even when an
     * assertion fails midway through a test.
     */
    private ActivityController<NewsDetailActivity> detail;

    /**
     * The stub server is started once for the whole class; every API call below goes to it.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
    }

    @Before
    public void loadConfig() throws Exception {
        // PROGRESS is static and would keep the previous test's ring value without this reset.
        Constant.PROGRESS = 0;
        // Clearing the config first lets the wait below see the fresh load rather than the
        // previous test's object.
        AppConfig.getInstance().packetConfig = null;
        AppConfig.getInstance().loadMultiData();
        // The config arrives asynchronously, so it is awaited before the ring time is overridden
        // on it.
        waitFor(() -> AppConfig.getInstance().packetConfig != null);
        // a ring of one second rather than the published ten
        AppConfig.getInstance().packetConfig.setZhuanquan_time("1");
    }

    @After
    public void leave() {
        // Null when a test failed before read(), or in a test that never opened the screen.
        if (detail != null) {
            detail.pause().stop().destroy();
        }
    }

    /**
     * Polls up to 800 times, each time sleeping 10 ms of real time and advancing the main looper
     * by 10 ms. That gives about 8 s of both real time and app time before the final assertion
     * fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Every call goes through the app's own injected ApiService, so requests reach the same stub
     * server as the screen's own requests.
     */
    private static ApiService api() {
        return ApplicationComponentHelper.getApplicationComponent().getApiService();
    }

    private static void logIn(String device) {
        // The same string is sent as both visitorLogin arguments, so each test gets its own fresh
        // visitor account.
        UserManager.login(api().visitorLogin(device, device).blockingFirst().data);
    }

    /** Opens the article; the WebView engine then reports the page loaded. */
    private NewsDetailActivity read() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("url", ARTICLE).putExtra("newstype", "推荐").putExtra("type", 0);
        detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        WebView page = detail.get().findViewById(R.id.wv_news);
        assertEquals(ARTICLE, page.getUrl());
        // Robolectric's WebView does not run a page, so progress 100 is reported by hand; the ring
        // only advances after this.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        return detail.get();
    }

    private static boolean goldDialogShown() {
        // Checks both the type and isShowing, because the latest dialog may be a different dialog
        // or one already dismissed.
        return ShadowDialog.getLatestDialog() instanceof GoldDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private static String granted() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_gold_count)).getText().toString();
    }

    @Test
    public void readingUntilTheRingIsFullGrantsTheFirstRulesCoins() throws Exception {
        logIn("reader-1");
        CoinRuleBean first = AppConfig.getInstance().coinRuleList.get(0);
        read();
        waitFor(NewsDetailActivityTest::goldDialogShown);
        assertEquals("恭喜获得" + first.getCoin() + "金币", granted());
        // The coin grant reaches the server asynchronously after the dialog appears, so the
        // balance is polled until it matches the rule's coin value.
        waitFor(() -> api().getGoldCount().blockingFirst().data.coin == Integer.parseInt(first.getCoin()));
        // Only one reading reward should have been counted for this fresh visitor.
        assertEquals(1, api().getTaskCoinInfo(UserManager.getUserId()).blockingFirst().data.getLook().getNum());
    }

    @Test
    public void pastTheRulesEachRingPaysTenAndOffersToDouble() throws Exception {
        logIn("reader-2");
        int rules = AppConfig.getInstance().coinRuleList.size();
        // One addCoin call per coin rule uses up the rules, so the next reading grant falls
        // outside them.
        for (int i = 0; i < rules; i++) {
            api().addCoin(UserManager.getUserId(), 5).blockingFirst();
        }
        read();
        waitFor(NewsDetailActivityTest::goldDialogShown);
        assertEquals("恭喜获得10金币", granted());
        assertEquals(android.view.View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_gold_double).getVisibility());
        // Expected balance is 5 per rule plus the 10 from reading; with 3 rules that is 3 × 5 + 10
        // = 25.
        waitFor(() -> api().getGoldCount().blockingFirst().data.coin == rules * 5 + 10);
    }

    @Test
    public void loggedOutTheFullPacketAsksForLogin() throws Exception {
        UserManager.logout();
        NewsDetailActivity activity = read();
        // The gold button is enabled only once the ring is full, so this waits for the full ring
        // without a dialog.
        waitFor(() -> activity.findViewById(R.id.rl_gold).isEnabled());
        assertEquals(100f, Constant.PROGRESS, 0);
        assertEquals(activity.getString(R.string.login_get_coin), ShadowToast.getTextOfLatestToast());
        assertFalse(goldDialogShown());
        activity.findViewById(R.id.rl_gold).performClick();
        // The click's navigation is posted to the main looper, so the looper is idled before
        // reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutScrollingTheRingStopsAfterTheNoActionTime() throws Exception {
        // With a two-second ring and one second allowed without action, the ring stops halfway
        // unless the user scrolls.
        AppConfig.getInstance().packetConfig.setZhuanquan_time("2");
        AppConfig.getInstance().packetConfig.setNo_action_time("1");
        UserManager.logout();
        NewsDetailActivity activity = read();
        // ticks of 20 ms: 50 of them after the page loaded make the one second without action,
        // then the ring stops (ticks before the load may already have moved it)
        float stop = Constant.PROGRESS + 50;
        // Exact float equality works here because the progress moves in whole steps.
        waitFor(() -> Constant.PROGRESS == stop);
        // Waiting 300 ms more, then idling the looper, shows that the progress stays where it
        // stopped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stop, Constant.PROGRESS, 0);
        // a scroll counts as the user reading again
        activity.findViewById(R.id.wv_news).scrollTo(0, 50);
        waitFor(() -> Constant.PROGRESS == 100);
        assertEquals(100f, ((CircleProgressView) activity.findViewById(R.id.cpv)).getCurrent(), 0);
    }
}
