/*
 * Adds a daily sign-in reminder to the system calendar when both calendar permissions are held,
 * and otherwise asks for them. With permission, a new background thread first deletes events with
 * the title REMINDER_TITLE and then adds one at the time returned by
 * CalendarReminderUtils.getTomorrowEight(0). The permission answer comes back to the activity's
 * onRequestPermissionsResult with REQUEST_CODE, and this method does not retry by itself.
 */
package com.cyralin.tujivideo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 签到提醒：有日历权限时在系统日历里加每天的签到提醒，否则先申请权限
 */
public class CalendarPermissionUtil {
    /**
     * Serves both as the new event's title and as the key for deleting the previous reminder, so
     * changing it stops earlier reminders from being matched.
     */
    public static final String REMINDER_TITLE = "【走步宝】签到啦，一大波金币在等你拿~";
    public static final int REQUEST_CODE = 1;

    public static void calendarPermission(final Activity activity) {
        if (activity == null) return;
        // Read and write must both be granted; if either is missing, both are requested again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            // The calendar provider calls run off the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CalendarReminderUtils.deleteCalendarEvent(activity, REMINDER_TITLE);
                    CalendarReminderUtils.addCalendarEvent(activity, REMINDER_TITLE, "", CalendarReminderUtils.getTomorrowEight(0), 0);
                }
            }).start();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, REQUEST_CODE);
        }
    }
}
