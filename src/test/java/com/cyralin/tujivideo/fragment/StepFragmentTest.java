/*
 * Robolectric tests of the step tab in MainActivity and of StepUtils' counting, against
 * StubServer, with a fresh device per test from StepTestSupport and its waitFor. withStepCounter
 * adds a step-counter sensor, opens the main screen and builds the TodayStepService that the
 * screen started, registering it for destruction after the test; counterReads then feeds it sensor
 * events. Login state reaches the tab through LoginSuccessEvent and StepEvent posted on EventBus.
 * Tests set and read static fields of Constant that the app shares: getFeet, today_step,
 * cur_passometer_step and old_date. The last test drives StepUtils.calculateShowStep through those
 * fields alone.
 */
package com.cyralin.tujivideo.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyralin.jibu.TodayStepService;
import com.cyralin.stubserver.StubServer;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.StepTestSupport;
import com.cyralin.tujivideo.activity.LoginActivity;
import com.cyralin.tujivideo.activity.MainActivity;
import com.cyralin.tujivideo.activity.WebViewActivity;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.event.StepEvent;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.utils.Constant;
import com.cyralin.tujivideo.utils.JsInteractionTest;
import com.cyralin.tujivideo.utils.StepUtils;
import com.cyralin.tujivideo.widget.dialog.GoldDialog;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cyralin.tujivideo.StepTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The step tab as a user sees it, the step service's notification, and the step and stage rules
 * they rest on, against the app-API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StepFragmentTest {
    /**
     * The test application, used for system services and for inflating the notification's views.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServers() throws Exception {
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

    /**
     * Logs in as the device's visitor and waits for the tab's reload: the server's steps, then its
     * bubbles (the login hides the guest's, whose first may show 15 too).
     */
    static void visitorLogin(MainActivity main) throws InterruptedException {
        StepTestSupport.visitorLogin();
        waitFor("the tab reloaded", () -> Constant.getFeet && "15".contentEquals(text(main, R.id.gold_coin_1))
                && main.findViewById(R.id.gold_coin_1).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the CharSequence itself, so callers compare it with contentEquals or toString.
     */
    static CharSequence text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static String notificationText(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1000 is read through the shadow; its big RemoteViews are inflated into a
        // throwaway FrameLayout so the TextView can be read.
        Notification notification = shadowOf(manager).getNotification(1000);
        View big = notification.bigContentView.apply(context, new FrameLayout(context));
        return ((TextView) big.findViewById(id)).getText().toString();
    }

    /** The main screen, with the step service that it starts listening to the device's step counter. */
    private MainActivity withStepCounter() {
        // The step-counter sensor is put in place before the screen and its service start.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        MainActivity main = StepTestSupport.open(MainActivity.class, null);
        // MainActivity's service start is only recorded, so the test builds TodayStepService from
        // that intent, creates it and delivers one start command (flags 0, start id 1). Its
        // destroy runs when closeAll closes the test's resources.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TodayStepService.class.getName(), started.getComponent().getClassName());
        ServiceController<TodayStepService> service = Robolectric.buildService(TodayStepService.class, started).create().startCommand(0, 1);
        StepTestSupport.closeAfterTest(service::destroy);
        return main;
    }

    /** The step counter reports these totals since boot. */
    private void counterReads(float... values) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (float value : values) {
            // Each value is sent as its own event from the default step counter, with timestamp 1;
            // the idle afterwards lets work posted to the main looper reach the views.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{value})
                    .setTimestamp(1).build());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's login or logout, as its login screens and settings post it, and the tab's reload. */
    private static void loginEvent(boolean login) throws InterruptedException {
        EventBus.getDefault().post(new LoginSuccessEvent(login));
        // Constant.getFeet coming to match the login flag is taken as the sign of the reload.
        waitFor("the tab reloaded", () -> Constant.getFeet == login);
    }

    @Test
    public void sensorValuesUpdateTheTabAndTheNotification() throws Exception {
        MainActivity main = withStepCounter();
        visitorLogin(main);

        // the counter counts since boot: its first value is the baseline
        counterReads(5000, 5600);
        // 600 is 5600 less the 5000 baseline; the distance, time and calorie texts on the tab show
        // the same figures as the notification's big view.
        assertEquals("600", text(main, R.id.step_count).toString());
        assertEquals("0.48公里", text(main, R.id.tv_step_walk).toString());
        assertEquals("00小时06分钟", text(main, R.id.tv_step_time).toString());
        assertEquals("29.8千卡", text(main, R.id.tv_step_calorie).toString());
        assertEquals("600", notificationText(app, R.id.steps_tv));
        assertEquals("0.48公里", notificationText(app, R.id.distance_tv));
        assertEquals("29.8千卡", notificationText(app, R.id.calorier_tv));
    }

    @Test
    public void aGuestSeesTheGuestStateAndALoggedInUserTheCoinsAndTheConfigUntilLogout() throws Exception {
        MainActivity main = StepTestSupport.open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A guest sees the login label and notice, with the first bubble still visible, and
        // tapping the button starts LoginActivity.
        assertEquals("去登录", text(main, R.id.tv_step_receive).toString());
        assertEquals("请登录哦~", text(main, R.id.tv_reward_notice).toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.gold_coin_1).getVisibility());
        main.findViewById(R.id.tv_step_receive).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        visitorLogin(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.gold_coin_1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_step_receive).getVisibility());
        assertEquals("满1步领10金币", text(main, R.id.tv_reward_notice).toString());
        // the config's hot banners and red-bag entry
        waitFor("the red-bag entry", () -> "天天领红包".contentEquals(text(main, R.id.red_bag_name)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cv_step_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_activity_container).getVisibility());

        // The first tap claims the bubble and hides it. performClick calls the listener even on a
        // gone view, so the second tap tries the claim again, and the refusal shows as a toast.
        main.findViewById(R.id.gold_coin_1).performClick();
        waitFor("the claimed bubble goes", () -> main.findViewById(R.id.gold_coin_1).getVisibility() == View.GONE);
        main.findViewById(R.id.gold_coin_1).performClick();
        waitFor("a second claim is refused", () -> "金币已领取".equals(ShadowToast.getTextOfLatestToast()));

        // logout (SettingActivity) puts the tab back in the guest state
        Constant.today_step = 1234;
        UserManager.logout();
        EventBus.getDefault().post(new LoginSuccessEvent(false));
        assertEquals("0", text(main, R.id.step_count).toString());
        assertEquals("去登录", text(main, R.id.tv_step_receive).toString());
        assertEquals("请登录哦~", text(main, R.id.tv_reward_notice).toString());
    }

    @Test
    public void theStageButtonFollowsTheStepsAndTheClaims() throws Exception {
        // without a claim to make the button waits ("继续努力"), then offers the config's link
        List<String> waiting = Arrays.asList("继续努力", "继续赚钱");
        MainActivity main = StepTestSupport.open(MainActivity.class, null);
        visitorLogin(main);
        assertTrue(waiting.contains(text(main, R.id.tv_step_receive).toString()));

        Constant.today_step = 2000;
        // Sets 2000 steps directly and uploads them. Once the server has them, a StepEvent makes
        // the tab read them again and offer a claim.
        StepUtils.upDataSteps();
        waitFor("uploaded", () -> StepTestSupport.serverSteps() == 2000);
        EventBus.getDefault().post(new StepEvent(false));
        assertEquals("领取金币", text(main, R.id.tv_step_receive).toString());
        // two stages are reached (1 and 1500 steps): each tap claims one into the user's balance
        for (String balance : new String[]{"10", "90"}) {
            main.findViewById(R.id.tv_step_receive).performClick();
            waitFor("claimed", () -> ShadowDialog.getLatestDialog() instanceof GoldDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            GoldDialog dialog = (GoldDialog) ShadowDialog.getLatestDialog();
            assertEquals(balance, ((TextView) dialog.findViewById(R.id.tv_gold_sum)).getText().toString());
            dialog.dismiss();
        }
        // With both claims made, the button waits again and the notice names the next stage.
        assertTrue(waiting.contains(text(main, R.id.tv_step_receive).toString()));
        assertEquals("满3000步领100金币", text(main, R.id.tv_reward_notice).toString());

        // Three seconds of looper time settle the label on 继续赚钱, and a tap then opens
        // WebViewActivity on the task page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("继续赚钱", text(main, R.id.tv_step_receive).toString());
        main.findViewById(R.id.tv_step_receive).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").contains("/zbb/m/task.html"));
    }

    @Test
    public void aPhoneUserKeepsTheDaysStepsOnThisPhoneAcrossLogoutAndLogin() throws Exception {
        MainActivity main = withStepCounter();
        // 5000 is the baseline read before the phone login. The reading of 6000 after it, with a
        // second login event, makes 1000 steps, which are uploaded.
        counterReads(5000);
        JsInteractionTest.logInByPhone("13700139001");
        loginEvent(true);
        counterReads(6000);
        loginEvent(true);
        waitFor("1000 steps uploaded", () -> StepTestSupport.serverSteps() == 1000);

        UserManager.logout();
        loginEvent(false);
        // After the logout the counter reaches 6500. Logging in again with the same phone must
        // show 1500, the 1000 kept on this phone plus 500 since, and upload that figure.
        counterReads(6500);
        JsInteractionTest.logInByPhone("13700139001");
        loginEvent(true);
        waitFor("the day's steps", () -> "1500".contentEquals(text(main, R.id.step_count)));
        waitFor("1500 steps uploaded", () -> StepTestSupport.serverSteps() == 1500);
    }

    @Test
    public void todaysStepsCountAcrossADayChangeAndAReboot() {
        // getFeet is set true, as for a logged-in tab, before driving calculateShowStep through
        // the static fields it reads.
        Constant.getFeet = true;
        Constant.cur_passometer_step = 8000;
        StepUtils.calculateShowStep();
        assertEquals("the first value is the baseline", 0, Constant.today_step);
        Constant.cur_passometer_step = 8500;
        StepUtils.calculateShowStep();
        // 8500 less the 8000 baseline.
        assertEquals(500, Constant.today_step);
        // a reboot starts the counter again from 0
        Constant.cur_passometer_step = 300;
        StepUtils.calculateShowStep();
        // The 500 counted before the reboot plus the 300 counted since.
        assertEquals(800, Constant.today_step);
        // a new day starts from 0 at the counter's value
        Constant.old_date = "2000-01-01";
        Constant.cur_passometer_step = 1000;
        StepUtils.calculateShowStep();
        assertEquals(0, Constant.today_step);
        Constant.cur_passometer_step = 1250;
        StepUtils.calculateShowStep();
        // 1250 less the new baseline of 1000.
        assertEquals(250, Constant.today_step);
    }
}
