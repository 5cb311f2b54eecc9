package com.cyralin.tujivideo.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyralin.stubserver.StubServer;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.activity.MainActivity;
import com.cyralin.tujivideo.activity.WebViewActivity;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.manager.UserManager;
import com.pelraria.business.http.ServerUrl;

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
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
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
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // ARouter starts screens from the Application it was first given, once per process
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        UserManager.logout();
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("in time", condition.getAsBoolean());
    }

    /** The page's script calls the bridge: on a thread of its own, then the main looper runs. */
    static void page(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsInteraction bridge(WebView web) {
        return (JsInteraction) shadowOf(web).getJavascriptInterface("duoduo");
    }

    /** The page at url as the engine fetches it, through the duoduo.server setting. */
    static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(ServerUrl.url(url)).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    static void logInAsVisitor() {
        UserManager.login(ApplicationComponentHelper.getApplicationComponent().getApiService()
                .visitorLogin("imei-" + System.nanoTime(), "dev").blockingFirst().data);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static MainActivity taskTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "2");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void taskTabAndWebViewActivityLoadTheirPagesFromTheStandIn() throws Exception {
        logInAsVisitor();
        WebView task = taskTab().findViewById(R.id.web_view);
        String url = shadowOf(task).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.app-host.example/zbb/m/task.html?hidestatusbar=1&token="
                + UserManager.getToken() + "&uid=" + UserManager.getUid()));
        assertTrue(task.getSettings().getUserAgentString().endsWith(" ZBB/1.0"));
        String html = fetch(url);
        assertTrue(html, html.contains("<title>赚赚</title>") && html.contains("用户 " + UserManager.getUid()));

        WebViewActivity.openWebView(ConstantsCommon.H5_URL.SIGN_UP, "每日签到");
        Intent opened = nextStarted();
        Activity sign = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        assertEquals(View.GONE, sign.findViewById(R.id.topbarnew).getVisibility());
        WebView web = sign.findViewById(R.id.web_view);
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("<title>每日签到</title>"));

        WebViewActivity.openWebView(ConstantsCommon.H5_URL.H5_FAQ, "常见问题");
        Activity faq = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup().get();
        assertEquals(View.VISIBLE, faq.findViewById(R.id.topbarnew).getVisibility());
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("not a page the code names", 404,
                ((HttpURLConnection) new URL(ServerUrl.url("https://www.app-host.example/zbb/m/none.html"))
                        .openConnection()).getResponseCode());
    }

    @Test
    public void welfareShowsTheNewcomerRewardAndReportsIt() throws Exception {
        logInAsVisitor();
        AppConfig.getInstance().loadMultiData();
        MainActivity main = taskTab();
        WebView web = main.findViewById(R.id.web_view);
        page(() -> bridge(web).openNative("{\"view\":\"welfare\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(String.valueOf(Utils.sNewComerCoinNum),
                ((TextView) dialog.findViewById(R.id.coin_num)).getText().toString());

        dialog.findViewById(R.id.step_new_open).performClick();
        assertTrue(!dialog.isShowing());
        until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"taskId\":\"\""));
    }

    @Test
    public void deniedPermissionShowsTheTipAndOkOpensTheSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("web_url", ConstantsCommon.H5_URL.H5_ABOUT_US)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        web.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());

        tip.findViewById(com.pelraria.business.R.id.btn_ok).performClick();
        assertTrue(!tip.isShowing());
        // denied with no rationale left to show: the system asks no more, so OK opens the app's settings
        Intent settings = shadowOf(web).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + web.getPackageName(), settings.getDataString());
    }
}
