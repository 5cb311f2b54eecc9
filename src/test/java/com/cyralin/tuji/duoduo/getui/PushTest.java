/*
 * Checks push end to end. Background servers start once for the class, then a fresh app process
 * registers its push client, and two messages are sent to the client id it logs. The test waits
 * for two notifications and fires the second one's tap. Each wait goes through Background.runUntil
 * with a time limit, and the opened activity is read from Robolectric's record of started
 * activities.
 */
package com.cyralin.tuji.duoduo.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyralin.tujivideo.Background;
import com.cyralin.tujivideo.activity.MainActivity;
import com.igexin.sdk.PushManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import host.PushSender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages sent through the push server show as notifications of their own; a tap goes through NotificationReceiver. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Started once and stopped in stopServers, so all tests in the class share them.
        Background.serversOnNewData();
    }

    @AfterClass
    public static void stopServers() {
        Background.stopServers();
    }

    private static List<Notification> shade() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The client id that the app's push service was given, as it logs it. */
    private static String clientId() {
        // Takes the text after clientid: from the first matching log line of that tag; null until
        // one is logged.
        return ShadowLog.getLogsForTag("GeTuiIntentService").stream().filter(log -> log.msg.startsWith("clientid: "))
                .map(log -> log.msg.substring("clientid: ".length())).findFirst().orElse(null);
    }

    @Test
    public void pushedMessagesShowAsNotificationsAndTheirTapOpensTheApp() throws Exception {
        // a new process's push client: the one of an earlier test's app may have registered already
        ReflectionHelpers.setField(PushManager.getInstance(), "connection", null);
        Background.newProcess();
        // Allows up to 15 s for registration before failing.
        assertTrue("the push client registered", Background.runUntil(() -> clientId() != null, 15000));
        // PushSender.send must return 1 for each message sent to this client id.
        assertEquals(1, PushSender.send(clientId(), "第一条"));
        assertEquals(1, PushSender.send(clientId(), "第二条"));
        // Two entries show each message got a notification of its own rather than replacing the
        // first.
        assertTrue(Background.runUntil(() -> shade().size() == 2, 10000));
        // Index 1 holds the second message, so the list keeps the order of posting.
        assertEquals("第二条", shade().get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        shade().get(1).contentIntent.send();
        // A condition that never holds simply lets 200 ms pass so the tap can be handled.
        Background.runUntil(() -> false, 200);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap ends in MainActivity being started.
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
