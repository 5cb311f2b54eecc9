/*
 * Robolectric tests of MainActivity opened on its tab "3", against StubServer. Each test borrows
 * JsInteractionTest's setup and its helpers: page, until, nextStarted, fetch and logInByPhone. tap
 * idles the main looper around a click and returns the next started intent. The logged-in test
 * grants coins through the API before opening the tab, then checks the header and the code copy,
 * and walks a table of rows. A title in that table expects a web page with that nav_title; a class
 * expects that activity.
 */
package com.cyralin.tujivideo.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyralin.stubserver.StubServer;
import com.cyralin.tujivideo.StepTestSupport;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.activity.LoginActivity;
import com.cyralin.tujivideo.activity.MainActivity;
import com.cyralin.tujivideo.activity.MyBodyDataActivity;
import com.cyralin.tujivideo.activity.SettingActivity;
import com.cyralin.tujivideo.activity.UserFeetRecordActivity;
import com.cyralin.tujivideo.activity.UserInfoActivity;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.JsInteractionTest;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab as a guest and as a user: the header, invite code, coins and amount from the
 * stand-in, and each row's target with its page.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Each test reuses JsInteractionTest's per-test preparation by calling it on a fresh
        // instance.
        new JsInteractionTest().setUp();
    }

    @After
    public void close() {
        StepTestSupport.closeAll();
    }

    private static MainActivity meTab() throws InterruptedException {
        // The tab extra with the value 3 opens the main screen on the me tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        JsInteractionTest.page(() -> { });
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Idling before the click settles earlier posted work; idling after it lets the click's start
     * be recorded before nextStarted reads it.
     */
    private static Intent tap(MainActivity main, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return JsInteractionTest.nextStarted();
    }

    @Test
    public void guestIsAskedToLogIn() throws Exception {
        MainActivity main = meTab();
        assertEquals("立即登录", text(main, R.id.tv_login));
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_login).getVisibility());
        // A guest has no invite code to copy, and both the header and the invite row lead to
        // LoginActivity.
        assertEquals(View.GONE, main.findViewById(R.id.ll_code_copy).getVisibility());
        assertEquals(LoginActivity.class.getName(), tap(main, R.id.tv_login).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(main, R.id.ll_invite_friend).getComponent().getClassName());
    }

    @Test
    public void userSeesTheStandInsCoinsAndEachRowOpensItsPage() throws Exception {
        JsInteractionTest.logInByPhone("13700137010");
        // The coins are granted through the API before the tab opens, so the tab's first load
        // reads a balance that already includes them.
        ApplicationComponentHelper.getApplicationComponent().getApiService().receiveGoldCoin(1).blockingFirst();
        MainActivity main = meTab();
        JsInteractionTest.until(() -> "20".equals(text(main, R.id.tv_user_gold)));
        // The phone number is shown masked: its first three and last four digits, with four
        // asterisks between them.
        assertEquals("137****7010", text(main, R.id.tv_login));
        assertEquals(View.GONE, main.findViewById(R.id.text_login).getVisibility());
        assertEquals("0.00", text(main, R.id.tv_user_amount));
        String code = UserManager.getUserInfo().code;
        assertEquals(code, text(main, R.id.tv_code));
        main.findViewById(R.id.tv_code_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the code in as the first item of the primary clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each row pairs a view id with either a page title, for rows that open a web page, or an
        // activity class. Two rows share the same wallet title and page.
        Object[][] rows = {{R.id.ll_invite_friend, "邀请好友"}, {R.id.ll_money_strategy, "赚钱攻略"},
                {R.id.ll_my_purse, "零钱包"}, {R.id.ll_user_amount, "零钱包"}, {R.id.tv_withdraw, "提现"},
                {R.id.ll_feetrecord, UserFeetRecordActivity.class}, {R.id.my_bodydata_ll, MyBodyDataActivity.class},
                {R.id.ll_setting, SettingActivity.class}, {R.id.ll_head, UserInfoActivity.class}};
        for (Object[] row : rows) {
            Intent opened = tap(main, (Integer) row[0]);
            if (row[1] instanceof String) {
                assertEquals(row[1], opened.getStringExtra("nav_title"));
                String url = opened.getStringExtra("web_url");
                // The page's address is the failure message, and its fetched HTML must carry the
                // same title as the nav_title extra.
                assertTrue(url, JsInteractionTest.fetch(url).contains("<title>" + row[1] + "</title>"));
            } else {
                assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
            }
        }
        // This row opens the main screen again on tab 2 instead of a page of its own.
        Intent receiveGold = tap(main, R.id.ll_receive_gold);
        assertEquals(MainActivity.class.getName(), receiveGold.getComponent().getClassName());
        assertEquals("2", receiveGold.getStringExtra("tab"));
    }
}
