/*
 * Runs ads from the DSP and union stub servers through the app, from loading to reports. Each test
 * has the AdStandIn rule serve a data set, optionally with its own serverads.json from offer(),
 * and polls a plan for one or more slots. It loads an ad with load(), then shows, clicks or
 * downloads it. Results are checked through started intents, which nextStarted() awaits, and
 * through the reports the server received, filtered by path and the ad's adv_id. install()
 * registers the package and its launcher activity, and the tests that open the installed app rely
 * on this.
 */
package com.cyralin.tujivideo.ad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.shadow.activity.AdvLandingPageActivity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.AdsObject;
import android.support.shadow.manager.AdManager;
import android.support.shadow.manager.AdManagerFactory;
import android.support.shadow.model.AdLocationInfoHolder;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.utils.AdUtil;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.ad.view.ADCheckInBottomLayout;
import com.cyralin.tujivideo.ad.view.ADMeBottomLayout;
import com.cyralin.tujivideo.ad.view.ADRewardBottomLayout;
import com.cyralin.tujivideo.bean.AdDotBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads from the DSP and union servers (the stand-in): shown in the ad views, clicked into the
 * landing page, downloaded and installed, with their reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAdsTest {
    /**
     * Package name given to every offered ad and installed by install(), so the app can open it
     * after the download.
     */
    private static final String APP = "com.stubads.demo";

    @Rule
    public final AdStandIn server = new AdStandIn();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A plain host activity for the ad views and for clickAd's views; it is built anew for each
     * test instance.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** One kind of ad on offer: the fields of a template of ads/serverads.json ('' for ""). */
    private void offer(String type, String fields) throws Exception {
        // Single quotes are swapped for double quotes after the string is built, which keeps the
        // JSON readable here; the {id} and {server} placeholders are written into the file
        // unchanged.
        server.serve("serverads.json", ("{'" + type + "':{'default':[{'topic':'" + type + " {id}',"
                + "'adv_id':'{id}','url':'{server}/ads/page/{id}','packagename':'" + APP + "',"
                + "'lbimg':[{'src':'{server}/ads/img/{id}.png','imgwidth':640,'imgheight':320}]," + fields + "}]}}")
                .replace('\'', '"'));
    }

    /** An ad for the slot, asked for again while the first answers come too late (after 1 s). */
    private static NewsEntity load(String slot) throws Exception {
        List<NewsEntity> got = new ArrayList<>();
        AdManager.Callback<NewsEntity> callback = new AdManager.Callback<NewsEntity>() {
            @Override
            public boolean onLoad(NewsEntity ad) {
                got.add(ad);
                return true;
            }
        };
        // Makes at most 5 requests and stops once the newest callback result is not null. For
        // example, a request whose answer comes late yields null, so the next try asks again after
        // the clock has moved 1 s.
        for (int i = 0; i < 5 && (got.isEmpty() || got.get(got.size() - 1) == null); i++) {
            AdManagerFactory.createManager(slot).loadAd(2, new SceneInfo(slot), callback);
            // A separate copy of the counter, since the lambda can only capture an effectively
            // final local.
            int asked = i + 1;
            AdStandIn.until(() -> got.size() >= asked);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Fails the test if all 5 tries ended with null.
        assertNotNull(got.get(got.size() - 1));
        return got.get(got.size() - 1);
    }

    /** The Status of each DSP report of the ad at the path, in order. */
    private static List<String> statuses(String path, NewsEntity ad) {
        List<String> found = new ArrayList<>();
        for (Map<String, String> report : AdStandIn.reports(path)) {
            if (ad.getAdv_id().equals(report.get("ad"))) {
                found.add(report.get("Status"));
            }
        }
        // Sorted, so the order in which reports arrive at the server does not matter; the result
        // is in ascending order, not arrival order.
        Collections.sort(found);
        return found;
    }

    private Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda store the intent it found; the result is null if
        // none started within until's limit.
        AdStandIn.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The system's part: the package is installed, with a launcher activity. */
    private void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(APP, APP + ".Main");
        // The launcher intent filter lets the app resolve a launch intent for the package once it
        // counts as installed.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void dspAndUnionAdsShowInTheAdViewsAndTheNextComesFromTheCache() throws Exception {
        // Serves the shipped ad data with no overrides.
        server.serve();
        AdStandIn.plan("imagehome", "0", "popcheckin", "1");
        // The imagehome ads load here, so the me view and the cache peek below have DSP ads to
        // use.
        load("imagehome");

        ADMeBottomLayout me = new ADMeBottomLayout(activity);
        me.loadAD(new AdDotBean("my", "my", null, "my_bottom"));
        TextView meTitle = me.findViewById(R.id.ad_title);
        assertTrue(AdStandIn.until(() -> meTitle.getText().toString().startsWith("DSP")));

        ADCheckInBottomLayout checkIn = new ADCheckInBottomLayout(activity);
        checkIn.loadAD(new AdDotBean("qd", "qd", null, "1", "qd"));
        TextView checkInTitle = checkIn.findViewById(R.id.ad_title);
        assertTrue(AdStandIn.until(() -> checkInTitle.getText().toString().startsWith("联盟")));
        // Showing the union ad must also produce at least one report at the union path.
        assertTrue(AdStandIn.until(() -> !AdStandIn.reports("/ads/report/union").isEmpty()));

        // two ads a request: the one not shown waits in the cache
        NewsEntity next = AdManagerFactory.createManager("imagehome").peekAd(new SceneInfo("imagehome"));
        // Each request asks for two ads, so the one not shown is expected in the queue and differs
        // from the title on show.
        assertTrue(next.isFromQueue());
        assertTrue(next.getTopic().startsWith("DSP"));
        assertNotEquals(meTitle.getText().toString(), next.getTopic());
    }

    @Test
    public void aPopupAdWhoseImageGivesNoWidthKeepsTheLayoutsHeight() throws Exception {
        // The image here gives a height but no width.
        server.serve("serverads.json", ("{'dsp':{'default':[{'topic':'DSP {id}','adv_id':'{id}','url':'{server}/ads/page/{id}',"
                + "'lbimg':[{'src':'{server}/ads/img/{id}.png','imgheight':320}]}]}}").replace('\'', '"'));
        AdStandIn.plan("popcurrenccy", "0");
        ADRewardBottomLayout bottom = new ADRewardBottomLayout(activity);
        View layout = bottom.findViewById(R.id.bottom_ad_layout);
        int height = layout.getLayoutParams().height;
        bottom.loadAD(1, new AdDotBean("zuanzuan", "todaymis", null, "gold"));
        TextView title = bottom.findViewById(R.id.ad_title);
        assertTrue(AdStandIn.until(() -> title.getText().toString().startsWith("DSP")));
        // The layout height from before loading must stay unchanged after the ad is shown.
        assertEquals(height, layout.getLayoutParams().height);
    }

    @Test
    public void clickOpensTheLandingPageWhoseDownloadsRun() throws Exception {
        offer("dsp", "'isdsp':'1','isdownload':'0','clickrep':['{server}/ads/report/dsp/click?ad={id}']");
        AdStandIn.plan("popluckycash", "0");
        NewsEntity ad = load("popluckycash");

        // The ad is not a download ('isdownload' '0'), so the click opens the landing page with
        // the ad's url and sends one click report.
        AdUtil.clickAd(-1, ad, new View(activity), null, false);
        Intent page = nextStarted();
        assertEquals(AdvLandingPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ad.getUrl(), page.getStringExtra(AdvLandingPageActivity.URL_KEY));
        assertTrue(AdStandIn.until(() -> statuses("/ads/report/dsp/click", ad).size() == 1));

        Activity landing = Robolectric.buildActivity(AdvLandingPageActivity.class, page).setup().get();
        WebView web = (WebView) ((ViewGroup) landing.findViewById(R.id.webViewContainer)).getChildAt(0);
        assertEquals(ad.getUrl(), shadowOf(web).getLastLoadedUrl());
        // the page starts a download of its own (the WebView engine's part)
        String apk = ad.getUrl().replaceAll("/ads/page/.*", "/ads/file/demo.apk");
        // Reports a download of an .apk from the same server, derived from the ad's page address,
        // as the page would start it.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 729);
        Intent installer = nextStarted();
        assertEquals("android.intent.action.INSTALL_PACKAGE", installer.getAction());
    }

    @Test
    public void downloadWithoutLengthEndsInTheInstallStepAndTheInstalledAppOpens() throws Exception {
        // The '?chunked=1' address serves the file without a length, and the download must still
        // reach the install step.
        offer("dsp", "'isdsp':'1','isdownload':'1','downloadurl':'{server}/ads/file/demo.apk?chunked=1',"
                + "'downloadrep':['{server}/ads/report/dsp/download?ad={id}']");
        AdStandIn.plan("kankanlist", "0");
        NewsEntity ad = load("kankanlist");

        AdvLandingPageActivity.startLandingPage(activity, ad.getUrl(), ad);
        Activity landing = Robolectric.buildActivity(AdvLandingPageActivity.class, nextStarted()).setup().get();
        TextView button = landing.findViewById(R.id.download_txt);
        landing.findViewById(R.id.download_button_layout).performClick();
        Intent installer = nextStarted();
        assertEquals("android.intent.action.INSTALL_PACKAGE", installer.getAction());
        // started, finished, install started
        assertTrue(AdStandIn.until(() -> statuses("/ads/report/dsp/download", ad).size() == 3));
        // Download statuses 1, 2 and 4 before the app is installed; 3 and 5 follow the install
        // broadcast.
        assertEquals("[1, 2, 4]", statuses("/ads/report/dsp/download", ad).toString());
        assertTrue(AdStandIn.until(() -> "立即安装".contentEquals(button.getText())));

        install();
        // The package-added broadcast makes the app open the installed package and send the
        // remaining two reports.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + APP)));
        assertEquals(APP, nextStarted().getComponent().getPackageName());
        // installed, active
        assertTrue(AdStandIn.until(() -> statuses("/ads/report/dsp/download", ad).size() == 5));
        assertEquals("[1, 2, 3, 4, 5]", statuses("/ads/report/dsp/download", ad).toString());
    }

    @Test
    public void anInstalledAppIsOpenedInsteadOfDownloaded() throws Exception {
        offer("union", "'isdsp':'0','isdownload':'1','url':'{server}/ads/file/demo.apk'");
        AdStandIn.plan("popcurrenccy", "1");
        NewsEntity ad = load("popcurrenccy");
        install();

        AdUtil.clickAd(-1, ad, new View(activity), null, false);
        // With the package already installed, the click starts no download task and opens the app
        // instead.
        assertTrue(AdsObject.runningTasks.isEmpty());
        assertEquals(APP, nextStarted().getComponent().getPackageName());
    }

    @Test
    public void clickMacrosInTrackingUrlsAreFilledFromTheTouch() throws Exception {
        offer("union", "'isdsp':'0','isdownload':'0','isclientreport':1,"
                + "'clickrep':['{server}/ads/report/track/click?ad={id}&x=__DOWN_X__&y=__DOWN_Y__']");
        AdStandIn.plan("poptask", "1");
        NewsEntity ad = load("poptask");

        View view = new View(activity);
        AdLocationInfoHolder touch = new AdLocationInfoHolder(view);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (12, 34) give the location holder the touch that fills the
        // __DOWN_X__ and __DOWN_Y__ macros.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 34, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12, 34, 0));
        AdUtil.clickAd(-1, ad, view, touch, false);

        Map<String, String> click = new HashMap<>();
        // Gathers every tracking report for this ad, and the wait ends once at least one has
        // arrived.
        assertTrue(AdStandIn.until(() -> {
            for (Map<String, String> report : AdStandIn.reports("/ads/report/track/click")) {
                if (ad.getAdv_id().equals(report.get("ad"))) {
                    click.putAll(report);
                }
            }
            return !click.isEmpty();
        }));
        // The report's x and y values must be the touch coordinates, 12 and 34.
        assertEquals("12", click.get("x"));
        assertEquals("34", click.get("y"));
    }
}
