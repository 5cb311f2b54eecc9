/*
 * Checks that the buttons of both test activities rewrite the text view test_test. tap() clicks a
 * button, idles the main looper and returns the new text. The same three taps run on each screen:
 * two toggles of the boolean, then a time change. The phone-state permission is granted before
 * either screen is built.
 */
package com.cyralin.tujivideo.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.cyralin.tuji.duoduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two test screens: each button changes the view-model's data through the injected presenter. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    /** Taps the button, then lets the main looper run (ButterKnife takes one tap a frame). */
    private static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Without idling the looper, the click's update may not have reached the text view.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.test_test)).getText().toString();
    }

    private static void assertButtonsChangeText(Activity activity) {
        // Two taps in a row must flip the boolean, which shows that the second tap is handled too.
        assertTrue(tap(activity, R.id.change_boolean).startsWith("true"));
        assertTrue(tap(activity, R.id.change_boolean).startsWith("false"));
        // The time text must be a full date and time with two-digit fields.
        assertTrue(tap(activity, R.id.change_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void buttonsOfBothTestScreensChangeTheirText() {
        // Granted before either screen is built, so neither one is set up without
        // READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertButtonsChangeText(Robolectric.buildActivity(TestActivity.class).setup().get());
        assertButtonsChangeText(Robolectric.buildActivity(TestFragmentActivity.class).setup().get());
    }
}
