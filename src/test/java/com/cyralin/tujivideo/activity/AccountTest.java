/*
 * Drives the account screens with Robolectric against the StubServer, which is started once for
 * the whole class. Each test builds screens, taps their views, then runs the main looper until the
 * app's network answers have been posted back. It then checks UserManager, the ad bridge, toasts
 * and started activities. Login and bind events that the app posts on the EventBus are collected
 * in posting order, and after each test StepTestSupport.closeAll destroys the screens left open.
 */
package com.cyralin.tujivideo.activity;

import android.content.Intent;
import android.support.shadow.CashLogicBridge;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.stubserver.AccountApi;
import com.cyralin.stubserver.StubServer;
import com.cyralin.stubserver.WeChatOpen;
import com.cyralin.tujivideo.StepTestSupport;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.LoginData;
import com.cyralin.tujivideo.event.BindPhoneEvent;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.utils.JsInteractionTest;
import com.cyralin.tujivideo.rest.ApiService;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.TimeCount;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account as a user meets it, against the app-API stand-in: the login chooser, phone and SMS
 * login, binding a phone, renaming, logging out, and what a visitor is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Filled only by the two subscribers below. JUnit builds a new instance for each test, so
     * index 0 is always the first event posted since that test's setUp.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * The server is started once per class and is not stopped here. Codes, logins and user info
     * all come from it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Borrows JsInteractionTest's per-test setup instead of repeating it. The bus registration
        // comes after it.
        new JsInteractionTest().setUp();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering first keeps events posted while closeAll idles the looper and destroys
        // screens out of this test's list.
        EventBus.getDefault().unregister(this);
        StepTestSupport.closeAll();
    }

    /**
     * Logins and logouts both arrive here. The event's login flag tells them apart: phone login
     * expects true and logout expects false.
     */
    @Subscribe
    public void on(LoginSuccessEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(BindPhoneEvent event) {
        events.add(event);
    }

    /** Runs the main looper until the app's requests have come back and the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus an idle, about 5 s of real time. The sleep lets
        // the app's network threads finish and post to the main looper, and idle runs what they
        // posted. The condition is checked once more after the loop, so a timeout fails with "in
        // time".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("in time", condition.getAsBoolean());
    }

    private static void tap(View view) {
        // Toasts are reset before every tap, so showedToast afterwards sees only toasts caused by
        // this tap and what followed it.
        ShadowToast.reset();
        view.performClick();
        // Runs whatever the click posted to the main looper before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ApiService api() {
        return ApplicationComponentHelper.getApplicationComponent().getApiService();
    }

    /** A registered user without a phone, as after a WeChat login. */
    private static void logInByWeChat(String account) {
        // Gets an authorization code for the named account from WeChatOpen and exchanges it with a
        // blocking call, bypassing the screens. Each test passes its own account name.
        String code = WeChatOpen.authorize("YOUR_WECHAT_APP_ID", account);
        UserManager.login(api().loginByWeChat(code).blockingFirst().data);
    }

    /** Asks for a code for the phone on the phone-login (or bind) screen; returns the SMS code. */
    private static String requestCode(PhoneLoginActivity screen, String phone) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.edt_login_username)).setText(phone);
        // Waits until the button's label ends in "s", as the countdown label does ("30s" in the
        // countdown test). The six-digit run is then cut out of the last SMS the server recorded.
        // For example, a text holding 123456 yields "123456"; text with no six digits comes back
        // unchanged.
        TextView getCode = screen.findViewById(R.id.tv_phoregister_reget_code);
        tap(getCode);
        until(() -> getCode.getText().toString().endsWith("s"));
        return AccountApi.lastSms().replaceAll(".*?(\\d{6}).*", "$1");
    }

    /**
     * Only fills the code field and taps next. Callers wait for the result themselves.
     */
    private static void submitCode(PhoneLoginActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.edt_login_psw)).setText(code);
        tap(screen.findViewById(R.id.btn_register_next));
    }

    /**
     * Changes only the first digit: "123456" becomes "223456" and "234567" becomes "134567". The
     * result always differs from the code and keeps its length, so the screen's length rule still
     * lets it be submitted.
     */
    private static String wrong(String code) {
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    @Test
    public void agreementGatesBothLogins() {
        // From the screen's starting state, one tap on the protocol icon leaves the agreement off.
        // Phone login then only shows the agreement toast, and WeChat login starts no activity. A
        // second tap turns the agreement back on.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.iv_login_protocol));
        tap(login.findViewById(R.id.phone_login));
        assertTrue(ShadowToast.showedToast("请同意服务协议和隐私条款"));
        tap(login.findViewById(R.id.wx_login));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(login.findViewById(R.id.iv_login_protocol));
        tap(login.findViewById(R.id.wx_login));
        // WeChat is not installed in this test, so once past the agreement, WeChat login stops at
        // the not-installed toast.
        assertTrue(ShadowToast.showedToast(login.getString(R.string.no_install_wx)));
        tap(login.findViewById(R.id.phone_login));
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatLoginAsksWeChatOnceTheAppRegistered() throws Exception {
        // After installWeChat, some broadcast must carry WeChat's app-register action. The login
        // screen is built only after that.
        JsInteractionTest.installWeChat();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> ConstantsAPI.ACTION_HANDLE_APP_REGISTER.equals(sent.getAction())));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.wx_login));
        // The started activity is WeChat's, carrying the SendAuth command type and the userinfo
        // scope as extras.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, request.getIntExtra("_wxapi_command_type", 0));
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    @Test
    public void phoneLoginTakesTheIssuedCodeAndRefusesAWrongOne() throws Exception {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        String code = requestCode(screen, "13700000001");

        // A wrong code must be refused without logging in, and the next button must stay clickable
        // for another try.
        submitCode(screen, wrong(code));
        until(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(UserManager.isLogin());
        assertTrue("the buttons stay usable", screen.findViewById(R.id.btn_register_next).isClickable());

        submitCode(screen, code);
        until(UserManager::isLogin);
        assertEquals("13700000001", UserManager.getUserInfo().mobile);
        // The ad layer's CashLogicBridge must report the same uid as UserManager.
        assertEquals("the ad layer sees the user", UserManager.getUid(), CashLogicBridge.getUid(screen));
        assertFalse(UserManager.needLogin());
        assertTrue(((LoginSuccessEvent) events.get(0)).login);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void repeatedWrongCodesBringUpTheCaptcha() throws Exception {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        String code = requestCode(screen, "13700000002");
        View captcha = screen.findViewById(R.id.rl_captcha);
        // Three wrong codes in a row. Each round accepts either toast, because a later attempt may
        // show the too-many-attempts toast instead of the plain refusal. After the third, the
        // captcha layout must be visible.
        for (int i = 0; i < 3; i++) {
            submitCode(screen, wrong(code));
            until(() -> ShadowToast.showedToast("验证码错误") || ShadowToast.showedToast("验证码错误次数过多，请完成滑块验证"));
        }
        assertEquals(View.VISIBLE, captcha.getVisibility());

        // With the captcha unsolved, even the right code is refused at once with captcha_error. No
        // wait is needed before the check.
        submitCode(screen, code);
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.captcha_error)));
        assertFalse(UserManager.isLogin());

        // Taps the first child of the captcha layout's first child, which this test treats as
        // solving it. After that the right code logs in.
        tap(((android.view.ViewGroup) ((android.view.ViewGroup) captcha).getChildAt(0)).getChildAt(0));
        submitCode(screen, code);
        until(UserManager::isLogin);
    }

    @Test
    public void bindingAPhonePostsBindPhoneEvent() throws Exception {
        logInByWeChat("bind");
        // BindPhoneActivity goes through requestCode and submitCode, which take a
        // PhoneLoginActivity, so it shares those view ids. The user starts as a WeChat login
        // without a phone.
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        submitCode(screen, requestCode(screen, "13700000003"));
        until(screen::isFinishing);
        assertEquals("13700000003", ((BindPhoneEvent) events.get(0)).mobile);
        assertEquals("13700000003", UserManager.getUserInfo().mobile);
    }

    @Test
    public void aNewNameIsReadBack() throws Exception {
        logInByWeChat("rename");
        // The screen gets the current nickname and a length extra of 8.
        Intent edit = new Intent().putExtra("nickname", "rename").putExtra("length", 8);
        ModifyNameActivity screen = Robolectric.buildActivity(ModifyNameActivity.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.et_nick_name)).setText("走路达人");
        tap(screen.findViewById(R.id.tv_modify_name_save));
        until(screen::isFinishing);
        assertEquals("走路达人", UserManager.getInstance().nickname);
        // The new name must also come back from the server, not only from local state.
        assertEquals("走路达人", api().getUserInfo().blockingFirst().data.nickname);
    }

    @Test
    public void logoutClearsTheUser() {
        logInByWeChat("logout");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.my_setting_logout);
        // A registered user sees logout. Tapping it opens a dialog, and its positive button
        // confirms.
        assertEquals(View.VISIBLE, logout.getVisibility());
        tap(logout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertFalse(UserManager.isLogin());
        assertFalse(CashLogicBridge.isLogin(settings));
        assertFalse(((LoginSuccessEvent) events.get(0)).login);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aVisitorIsAskedToLogIn() {
        // A visitor counts as logged in, yet needLogin stays true. For a visitor, settings hide
        // logout.
        LoginData visitor = api().visitorLogin("imei-visitor", "dev-visitor").blockingFirst().data;
        UserManager.login(visitor);
        assertTrue(UserManager.isLogin());
        assertTrue(UserManager.needLogin());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.my_setting_logout).getVisibility());

        // Tab "3" opens the finance tab (see AppStartTest). The extra idle lets posted work update
        // the name label.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", "3")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = main.findViewById(R.id.tv_login);
        assertEquals("立即登录", name.getText().toString());
        // Clears earlier starts, so the next read sees only what the tap on the name started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(name);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneAndCodeLengthsUnlockTheButtons() {
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        EditText phone = screen.findViewById(R.id.edt_login_username);
        View getCode = screen.findViewById(R.id.tv_phoregister_reget_code);
        View next = screen.findViewById(R.id.btn_register_next);
        // Ten digits keep the code button locked and eleven unlock it. A four-character code is
        // enough to unlock next.
        phone.setText("1370000000");
        assertFalse(getCode.isClickable());
        phone.setText("12000000000");
        assertTrue(getCode.isClickable());
        assertFalse(next.isClickable());
        ((EditText) screen.findViewById(R.id.edt_login_psw)).setText("1234");
        assertTrue(next.isClickable());
        // eleven digits, but no mobile number
        tap(getCode);
        // The two numbers get different toasts: one starting 12 and one starting 23.
        assertTrue(ShadowToast.showedToast("请输入正确的手机号"));
        phone.setText("23700000000");
        tap(getCode);
        assertTrue(ShadowToast.showedToast("输入的手机号有误"));
    }

    @Test
    public void theCountdownHoldsTheCodeButtonForAMinute() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        // A 60 s countdown ticking each second, driven only by looper time. After 30 s the label
        // may read 29s or 30s, depending on which tick has run.
        new TimeCount(60000, 1000, button).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(button.getText().toString().matches("(29|30)s"));
        assertFalse(button.isEnabled());
        // 61 s in all passes the end, so the label resets and the button is enabled and clickable
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled() && button.isClickable());
    }
}
