/*
 * Drives the app's web screens end to end under Robolectric against a local server started once
 * for the class. Each test logs a user in, by SMS code or as a visitor, then builds the task tab
 * of MainActivity or a WebViewActivity. It then calls the JsInteraction object registered as
 * "duoduo" the way page script would, through page(), which runs the call on a thread of its own
 * and then idles the main looper. until() polls for the results of asynchronous network calls.
 * Assertions read started intents, shadow dialogs and the last JavaScript evaluated in the
 * WebView.
 */
package com.cyralin.tujivideo.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.stubserver.AccountApi;
import com.cyralin.stubserver.StubServer;
import com.cyralin.tujivideo.StepTestSupport;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.activity.BindPhoneActivity;
import com.cyralin.tujivideo.activity.LoginActivity;
import com.cyralin.tujivideo.activity.MainActivity;
import com.cyralin.tujivideo.activity.MyBodyDataActivity;
import com.cyralin.tujivideo.activity.WebViewActivity;
import com.cyralin.tujivideo.activity.WithdrawPhoneCodeActivity;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.rest.ApiService;
import com.cyralin.tujivideo.widget.DuoDuoWebView;
import com.cyralin.tujivideo.widget.dialog.GoldDialog;
import com.cyralin.tujivideo.widget.dialog.SignUpSuccessDialog;
import com.pelraria.business.app.info.ExtendedDeviceInfo;
import com.pelraria.business.http.ServerUrl;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages as a user meets them: the task centre and WebViewActivity load their pages from
 * the app-API stand-in, the page's script calls the app's bridge (on the bridge thread, as a
 * device's WebView does), and the dialogs that the code shows.
 */
@RunWith(RobolectricTestRunner.class)
public class JsInteractionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, so every test's fetched pages and API calls go to this
        // one server.
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        StepTestSupport.forgetLastTest();
        // the permissions that every screen asks for, as a user who allowed them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Each test starts logged out, so a login from an earlier test cannot carry over; tests
        // that need a user log in themselves.
        UserManager.logout();
    }

    @After
    public void close() {
        StepTestSupport.closeAll();
    }

    /**
     * Polls at most 500 rounds, each sleeping 10 ms of real time and advancing the paused main
     * looper by 10 ms, so both background network threads and delayed main-thread work can
     * progress; that is about 5 s in all. The condition is checked once more after the loop, so
     * one that turns true on the last round still passes the "in time" assert.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("in time", condition.getAsBoolean());
    }

    /** The page's script calls the bridge: on a thread of its own, then the main looper runs. */
    public static void page(Runnable call) throws InterruptedException {
        // The call runs off the main thread, as real bridge calls do; join waits for it to end,
        // and only then does idle() run whatever it posted to the main looper.
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsInteraction bridge(WebView web) {
        // Returns the object the screen registered under "duoduo"; the cast fails if anything else
        // is registered under that name.
        return (JsInteraction) shadowOf(web).getJavascriptInterface("duoduo");
    }

    /** The page at url as the engine fetches it, through the duoduo.server setting. */
    public static String fetch(String url) throws Exception {
        // ServerUrl.url maps the address to the configured server. The \A delimiter (start of
        // input) makes next() return the whole body as one token; an empty body makes next()
        // throw, because there is no token.
        try (Scanner in = new Scanner(new URL(ServerUrl.url(url)).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** A registered user, logged in by phone: the phone is the user's bound phone. */
    public static void logInByPhone(String phone) {
        ApiService api = ApplicationComponentHelper.getApplicationComponent().getApiService();
        // Sending the code first makes the server record the SMS that smsCode() reads, and login
        // needs that code.
        api.sendSmsCode(phone).blockingFirst();
        UserManager.login(api.loginByMobile(phone, smsCode(), null).blockingFirst().data);
    }

    static String smsCode() {
        // Takes the first run of six digits in the last SMS: "code 123456, valid 5 min" gives
        // "123456". If there is no such run, replaceAll finds no match and returns the text
        // unchanged.
        return AccountApi.lastSms().replaceAll(".*?(\\d{6}).*", "$1");
    }

    /** WeChat installed, signed with the certificate that its SDK checks, and the app registered. */
    public static void installWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Reads by reflection the signature the SDK compares installed packages against, so the
        // fake package passes that check and the SDK will start intents for it.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Announces the refreshed WeChat app to broadcast receivers; idle() delivers the broadcast
        // before the test goes on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void logInAsVisitor() {
        // nanoTime gives each call a different device id.
        UserManager.login(ApplicationComponentHelper.getApplicationComponent().getApiService()
                .visitorLogin("imei-" + System.nanoTime(), "dev").blockingFirst().data);
    }

    public static Intent nextStarted() {
        // Pops the next intent from the application's started-activity queue and returns null once
        // the queue is empty; tests use this to drain the queue or to show that nothing opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static MainActivity taskTab() {
        // The extra "tab" = "2" selects the task tab. setup() runs the lifecycle through resume,
        // so the page URL is already loaded when this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "2");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void taskTabAndWebViewActivityLoadTheirPagesFromTheStandIn() throws Exception {
        logInAsVisitor();
        WebView task = taskTab().findViewById(R.id.web_view);
        String url = shadowOf(task).getLastLoadedUrl();
        // The loaded URL carries the logged-in token and uid, and the user-agent gains the "
        // ZBB/1.0" suffix.
        assertTrue(url, url.startsWith("https://www.app-host.example/zbb/m/task.html?hidestatusbar=1&token="
                + UserManager.getToken() + "&uid=" + UserManager.getUid()));
        assertTrue(task.getSettings().getUserAgentString().endsWith(" ZBB/1.0"));
        // Fetching the same URL shows the server renders the page for this uid.
        String html = fetch(url);
        assertTrue(html, html.contains("<title>赚赚</title>") && html.contains("用户 " + UserManager.getUid()));

        WebViewActivity.openWebView(ConstantsCommon.H5_URL.SIGN_UP, "每日签到");
        Intent opened = nextStarted();
        Activity sign = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        // The sign-up page hides the native top bar, while the FAQ page shows it with the title
        // that was passed in.
        assertEquals(View.GONE, sign.findViewById(R.id.topbarnew).getVisibility());
        WebView web = sign.findViewById(R.id.web_view);
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("<title>每日签到</title>"));

        WebViewActivity.openWebView(ConstantsCommon.H5_URL.H5_FAQ, "常见问题");
        Activity faq = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup().get();
        assertEquals(View.VISIBLE, faq.findViewById(R.id.topbarnew).getVisibility());
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.txt_title)).getText().toString());
        // An unknown path answers 404, so the pages above are served by name and not by a
        // catch-all.
        assertEquals("not a page the code names", 404,
                ((HttpURLConnection) new URL(ServerUrl.url("https://www.app-host.example/zbb/m/none.html"))
                        .openConnection()).getResponseCode());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAwayFromTheBridge() throws Exception {
        logInAsVisitor();
        WebView task = taskTab().findViewById(R.id.web_view);
        WebViewClient client = shadowOf(task).getWebViewClient();
        // A same-site URL is taken over and loaded in place: the call returns true and the URL
        // becomes the last loaded one.
        assertTrue(client.shouldOverrideUrlLoading(task, ConstantsCommon.H5_URL.H5_FAQ));
        assertEquals("the site's own page stays", ConstantsCommon.H5_URL.H5_FAQ, shadowOf(task).getLastLoadedUrl());
        // Drains every queued intent, so the next nextStarted() sees only what the following call
        // starts.
        while (nextStarted() != null) {
        }
        // Another host also returns true, but it leaves the WebView's URL unchanged and starts an
        // ACTION_VIEW intent instead.
        assertTrue(client.shouldOverrideUrlLoading(task, "https://elsewhere.example/page.html"));
        assertEquals(ConstantsCommon.H5_URL.H5_FAQ, shadowOf(task).getLastLoadedUrl());
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page.html", browser.getDataString());
    }

    @Test
    public void openNativeOpensEachViewItHandles() throws Exception {
        logInByPhone("13700137001");
        installWeChat();
        MainActivity main = taskTab();
        JsInteraction js = bridge(main.findViewById(R.id.web_view));
        // Each row pairs a view name with either a path that the opened web_url must contain or
        // the class name of the native activity expected.
        String[][] pages = {{"inviteCode", "/zbb/m/invitation-code.html"}, {"invite", "/zbb/m/wx-invitation.html"},
                {"dailyShare", "/zbb/m/wx-invitation.html"}, {"withdraw", "/zbb/m/withdraw.html"},
                {"withdrawRecord", "/zbb/m/cash-out.html"}, {"dailySign", "/zbb/m/daily-sign.html?hidestatusbar=1"},
                {"eula", "/articles/0df45350"}, {"privacyPolicy", "/articles/f7898940"}, {"intro", "/zbb/m/intro.html"},
                {"bindPhone", BindPhoneActivity.class.getName()}, {"personas", MyBodyDataActivity.class.getName()},
                {"zhuanzhuan", MainActivity.class.getName()}};
        for (String[] view : pages) {
            page(() -> js.openNative("{\"view\":\"" + view[0] + "\"}"));
            Intent opened = nextStarted();
            String url = opened.getStringExtra("web_url");
            // An intent with web_url is a web screen, whose page must be served with a title;
            // without web_url, the component class must match.
            assertTrue(view[0], url != null ? url.contains(view[1]) && fetch(url).contains("<title>")
                    : opened.getComponent().getClassName().equals(view[1]));
        }

        // bindWechat needs the installed WeChat, since the SDK starts its auth command intent at
        // that package.
        page(() -> js.openNative("{\"view\":\"bindWechat\"}"));
        Intent auth = nextStarted();
        assertEquals("com.tencent.mm", auth.getComponent().getPackageName());
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, auth.getIntExtra("_wxapi_command_type", 0));
        // signNotify asks for WRITE_CALENDAR; Robolectric records the permission request as a
        // started ACTION_REQUEST_PERMISSIONS intent.
        page(() -> js.openNative("{\"view\":\"signNotify\"}"));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // a view the app does not know, and a malformed call, open nothing
        page(() -> js.openNative("{\"view\":\"nonsense\"}"));
        page(() -> js.openNative("{bad"));
        // Null here means that neither the unknown view nor the malformed JSON started anything.
        assertNull(nextStarted());
        // openphonecode starts its screen for a result with request code 5.
        page(() -> js.openNative("{\"view\":\"openphonecode\"}"));
        ShadowActivity.IntentForResult code = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5, code.requestCode);
        assertEquals(WithdrawPhoneCodeActivity.class.getName(), code.intent.getComponent().getClassName());
    }

    @Test
    public void bridgeCallsAnswerThePage() throws Exception {
        logInByPhone("13700137002");
        installWeChat();
        MainActivity main = taskTab();
        DuoDuoWebView web = main.findViewById(R.id.web_view);
        JsInteraction js = bridge(web);
        // The bridge's version equals appver in the common request parameters, and appverint is
        // the integer version.
        assertEquals("1.0", js.getAppVersion());
        Map<String, String> sent = ExtendedDeviceInfo.getCommonParams();
        assertEquals("1.0", sent.get("appver"));
        assertEquals("1", sent.get("appverint"));
        page(() -> js.setWebPageId("task"));
        assertEquals("task", web.getPageId());
        // nativeRequest makes the call asynchronously and answers by evaluating callback(response)
        // in the page, which until() waits for. The server's reply is nested as a JSON string in
        // data, hence the escaped quotes.
        page(() -> js.nativeRequest("{\"url\":\"https://app.example/coin/count\",\"callback\":\"onCoins\"}"));
        until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .startsWith("javascript:onCoins({\"code\":200,\"data\":\"{\\\"code\\\":0"));

        page(() -> js.openLogin(""));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        page(() -> js.openWebview("{\"url\":\"" + ConstantsCommon.H5_URL.H5_FAQ + "\",\"title\":\"常见问题\"}"));
        Intent faq = nextStarted();
        assertEquals(ConstantsCommon.H5_URL.H5_FAQ, faq.getStringExtra("web_url"));
        assertEquals("常见问题", faq.getStringExtra("nav_title"));
        // The poster is given inline as a data URL, and sharing starts the SDK's send-message
        // command at WeChat.
        page(() -> js.shareToWechat("{\"posterUrl\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJ"
                + "AAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==\"}"));
        Intent share = nextStarted();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, share.getIntExtra("_wxapi_command_type", 0));

        // popupType "1" shows a GoldDialog with the coin count, and popupType "2" shows a
        // SignUpSuccessDialog whose text holds both the days and the coins.
        page(() -> js.popupGetCoinSuccess("{\"popupType\":\"1\",\"coinNum\":\"20\",\"isDouble\":\"1\",\"task_name\":\"动动\"}"));
        Dialog gold = ShadowDialog.getLatestDialog();
        assertTrue(gold instanceof GoldDialog && gold.isShowing());
        assertEquals("恭喜获得20金币", ((TextView) gold.findViewById(R.id.tv_gold_count)).getText().toString());
        gold.dismiss();
        page(() -> js.popupGetCoinSuccess("{\"popupType\":\"2\",\"coinNum\":\"30\",\"continueDays\":\"2\"}"));
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign instanceof SignUpSuccessDialog && sign.isShowing());
        String signText = ((TextView) sign.findViewById(R.id.tv_sign_time)).getText().toString();
        assertTrue(signText, signText.contains("2") && signText.contains("30"));
        sign.dismiss();

        // closeWebview finishes the activity hosting the bridge, here the main activity.
        page(() -> js.closeWebview(""));
        assertTrue(main.isFinishing());
    }

    @Test
    public void phoneCodeScreenReturnsTheBoundPhonesCodeToTheWithdrawPage() throws Exception {
        logInByPhone("13700137003");
        WebViewActivity.openWebView(ConstantsCommon.H5_URL.H5_WITHDRAW, "提现");
        WebViewActivity withdraw = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup().get();
        WebView web = withdraw.findViewById(R.id.web_view);
        // Called from a WebViewActivity, so the for-result request is recorded on that activity
        // and its result comes back there.
        page(() -> bridge(web).openNative("{\"view\":\"openphonecode\"}"));
        ShadowActivity.IntentForResult asked = shadowOf(withdraw).getNextStartedActivityForResult();

        WithdrawPhoneCodeActivity screen = Robolectric.buildActivity(WithdrawPhoneCodeActivity.class, asked.intent).setup().get();
        // The bound phone is masked to its first three and last four digits: 13700137003 shows as
        // 137****7003.
        assertEquals("137****7003", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        TextView getCode = screen.findViewById(R.id.tv_get_code);
        getCode.performClick();
        // The label changing to a countdown ending in "s" shows the SMS request has completed.
        until(() -> getCode.getText().toString().endsWith("s"));
        assertTrue(AccountApi.lastSms().contains(smsCode()));
        String code = smsCode();
        ((EditText) screen.findViewById(R.id.edt_code)).setText(code);
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(screen.isFinishing());
        // Success finishes the screen with result code 6. Handing that result back to the withdraw
        // activity makes it pass the code to the page.
        assertEquals(6, shadowOf(screen).getResultCode());

        shadowOf(withdraw).receiveResult(asked.intent, 6, shadowOf(screen).getResultIntent());
        // The page gets the code through window.webviewWakeUp, as a JSON string argument.
        assertEquals("javascript:window.webviewWakeUp('{\"code\":\"" + code + "\"}')",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void welfareShowsTheNewcomerRewardAndReportsIt() throws Exception {
        logInAsVisitor();
        // The config loads asynchronously and fills the static sNewComerCoinNum, which the dialog
        // shows, so the test waits for it first.
        AppConfig.getInstance().loadMultiData();
        until(() -> Utils.sNewComerCoinNum > 0);
        MainActivity main = taskTab();
        WebView web = main.findViewById(R.id.web_view);
        page(() -> bridge(web).openNative("{\"view\":\"welfare\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(String.valueOf(Utils.sNewComerCoinNum),
                ((TextView) dialog.findViewById(R.id.coin_num)).getText().toString());

        // Claiming closes the dialog, notifies the page with an empty taskId, and the server's
        // coin balance then equals the reward.
        dialog.findViewById(R.id.step_new_open).performClick();
        assertTrue(!dialog.isShowing());
        until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"taskId\":\"\""));
        assertEquals("credited", String.valueOf(Utils.sNewComerCoinNum), ApplicationComponentHelper
                .getApplicationComponent().getApiService().getUserInfo().blockingFirst().data.rich.coin);
    }

    @Test
    public void deniedPermissionShowsTheTipAndOkOpensTheSettings() {
        // Denied before the activity starts, so its startup permission request ends in a denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_url", ConstantsCommon.H5_URL.H5_ABOUT_US)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // The result is delivered by hand, because Robolectric records permission requests without
        // answering them.
        web.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());

        tip.findViewById(com.pelraria.business.R.id.btn_ok).performClick();
        assertTrue(!tip.isShowing());
        // denied with no rationale left to show: the system asks no more, so OK opens the app's settings
        Intent settings = shadowOf(web).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: URI names this app, so the settings screen opens on its details page.
        assertEquals("package:" + web.getPackageName(), settings.getDataString());
    }
}
