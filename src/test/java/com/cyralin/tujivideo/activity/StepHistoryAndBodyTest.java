/*
 * Tests the step history screen, the body-data screen and the BMI scale, with a new device and a
 * visitor login before each test. Screens are opened the way the me tab opens them. open() fires a
 * Router route, reads the intent that Robolectric recorded, and builds that activity through
 * StepTestSupport. Values come from the stub server: steps are uploaded and body data is saved
 * before the screens read them back.
 */
package com.cyralin.tujivideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.stubserver.StubServer;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.StepTestSupport;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.Constant;
import com.cyralin.tujivideo.utils.StepUtils;
import com.cyralin.tujivideo.view.ScrollChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cyralin.tujivideo.StepTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Step history, body data and the BMI scale (me-tab rows 步数纪录 and 身体数据) against the app-API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StepHistoryAndBodyTest {

    /**
     * The stub server is started once per class; newDevice and visitorLogin then give each test
     * its own account on it.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
    }

    @Before
    public void newDevice() throws Exception {
        StepTestSupport.newDevice();
        StepTestSupport.visitorLogin();
    }

    @After
    public void close() {
        // Closes every activity opened through StepTestSupport, so screens do not carry over into
        // the next test.
        StepTestSupport.closeAll();
    }

    /** The screen the route opens, as the me tab's row opens it. */
    @SuppressWarnings("unchecked")
    private static Activity open(Router.Builder route) throws ClassNotFoundException {
        // Navigation only records a started intent in Robolectric; the activity itself is built
        // from that intent below.
        route.navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The unchecked cast holds because the class named by a started activity intent is always
        // an Activity.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return StepTestSupport.open(screen, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryListsTheUploadedDays() throws Exception {
        Constant.today_step = 2000;
        // Uploads the 2000 steps set just above, and the test waits for the server to report them
        // before opening the history.
        StepUtils.upDataSteps();
        waitFor("uploaded", () -> StepTestSupport.serverSteps() == 2000);

        Activity record = open(Router.build("/user/step/record").requireLogin());
        waitFor("today's steps", () -> "2000".equals(text(record, R.id.feetrecord_steps)));
        // Against a 6000-step goal, 2000 steps give 2000 / 6000 = 33.3%, shown as 33%.
        assertEquals("已完成33% / 目标步数6000", text(record, R.id.feetrecord_tip));
        // The expected figures tie 2000 steps to a distance of 1.60, which is 0.8 m per step if
        // the unit is km.
        assertEquals("1.60", text(record, R.id.feetrecord_distance));
        assertEquals("20", text(record, R.id.feetrecord_minut));
        assertEquals("99.5", text(record, R.id.feetrecord_corlorie));

        // the oldest day of the week, without an upload
        ((ScrollChartView) record.findViewById(R.id.scroll_chart_main)).scrollToIndex(0);
        // After scrolling the chart to index 0, the day there shows 0% because no steps were
        // uploaded for it.
        assertEquals("已完成0% / 目标步数6000", text(record, R.id.feetrecord_tip));
    }

    @Test
    public void bodyValuesAreSavedAndReadBackWithTheirBmi() throws Exception {
        // The same route, with the session id as "sid", opens the screen twice: once to save and
        // once to read back.
        Router.Builder route = Router.build("/body/data").requireLogin().withParam("sid", UserManager.getSid());
        Activity body = open(route);
        // The goal field showing 6000 marks the end of the server load, so the pickers are not
        // used before it.
        waitFor("loaded", () -> "6000".equals(text(body, R.id.body_purpose_data)));
        // the pickers open at 170 cm and 60 kg
        for (int row : new int[]{R.id.body_height, R.id.body_weight}) {
            body.findViewById(row).performClick();
            // Confirms each picker at its opening value; the picker button's id comes from the
            // library's R class.
            body.findViewById(com.pelraria.lib.R.id.btnSubmit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The BMI comes from 170 cm and 60 kg: 60 / 1.70² = 60 / 2.89 ≈ 20.76, shown as 20.8.
        assertEquals("20.8", text(body, R.id.body_bmi_data));
        assertEquals("理想", text(body, R.id.body_bmi_type));
        // Saving is asynchronous, so the server is polled until the weight reads back as "60"
        // before the screen is opened again.
        waitFor("both saved", () -> "60".equals(ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getBodyInfo(UserManager.getSid()).blockingFirst().data.getWeight()));

        Activity again = open(route);
        waitFor("read back", () -> "170厘米".equals(text(again, R.id.body_height_data)));
        assertEquals("60kg", text(again, R.id.body_weight_data));
        assertEquals("20.8", text(again, R.id.body_bmi_data));
        again.findViewById(R.id.body_bmi).performClick();
        Intent bmi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyBodyDataBMIActivity.class.getName(), bmi.getComponent().getClassName());
        // The BMI is passed to the scale screen as a double extra, matching the value shown to
        // within 0.001.
        assertEquals(20.8, bmi.getDoubleExtra("bmi", 0), 0.001);
    }

    @Test
    public void theBmiScalePlacesTheArrowOnItsBand() {
        String[] bands = {"偏瘦", "理想", "偏胖", "肥胖"};
        // Each value lies in the band at the same position in bands; 18.5, 24.0 and 28.0 test the
        // lower edges of the upper three bands.
        double[] values = {17.0, 18.5, 24.0, 28.0};
        int lastMargin = Integer.MIN_VALUE;
        for (int i = 0; i < bands.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBodyDataBMIActivity.class).putExtra("bmi", values[i]);
            Activity scale = StepTestSupport.open(MyBodyDataBMIActivity.class, intent);
            assertEquals(bands[i], text(scale, R.id.bmi_type_tv));
            int margin = ((RelativeLayout.LayoutParams) scale.findViewById(R.id.bmi_arrow_img).getLayoutParams()).leftMargin;
            // The arrow's left margin must grow strictly from band to band, so the bands lie left
            // to right in this order.
            assertTrue(bands[i] + " lies right of the band before", margin > lastMargin);
            lastMargin = margin;
        }
        // A BMI of 0 stands for no data, and then the arrow is hidden.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), MyBodyDataBMIActivity.class).putExtra("bmi", 0.0);
        Activity scale = StepTestSupport.open(MyBodyDataBMIActivity.class, none);
        assertEquals(View.INVISIBLE, scale.findViewById(R.id.bmi_arrow_img).getVisibility());
    }
}
