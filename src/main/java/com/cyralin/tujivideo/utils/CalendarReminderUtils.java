/*
 * Creates daily-repeating calendar events, each with a single alert, through the Android calendar
 * content provider, and deletes events whose title matches exactly. Every insert first resolves a
 * calendar id with checkAndAddCalendarAccount. That method takes the first row of the calendars
 * table and inserts this class's own local calendar only when the table is empty. The multi-day
 * overload computes a noon timestamp for each day offset with getTomorrowEight and passes each one
 * to the single-event overload. That overload writes the event row and then a reminder row keyed
 * by the new event id. The provider enforces the platform's calendar read and write permissions on
 * every query and insert.
 */
package com.cyralin.tujivideo.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarReminderUtils {
    /**
     * 日历账户、日历事件和日历提醒的URL
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
    /**
     * 日历账户信息
     */
    private static String CALENDARS_NAME = "reminder";
    /**
     * Name, account, type and display name of the calendar this class creates. addCalendarAccount
     * sends the account name and type both as column values and as URI query parameters.
     */
    private static String CALENDARS_ACCOUNT_NAME = "REMINDER@calendar.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.reminder";
    private static String CALENDARS_DISPLAY_NAME = "REMINDER账户";

    /**
     * 检查是否已经有日历账户，如果没有先添加一个日历账户再查询
     *
     * @param context 上下文
     * @return 获取查询账户的ID
     */
    private static int checkAndAddCalendarAccount(Context context) {
        // Returns any existing calendar's id, not necessarily the one this class created, because
        // checkCalendarAccount takes the first row without filtering.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            // After a successful insert the table is queried again instead of returning addId, so
            // the result is again the first row's id. A value of -1 tells the caller that no
            // calendar could be obtained.
            return (addId >= 0) ? checkCalendarAccount(context) : -1;
        }
    }

    /**
     * 查询日历账户，取第一个账户的ID
     *
     * @param context 上下文
     * @return 存在返回游标的ID，否则返回-1
     */
    private static int checkCalendarAccount(Context context) {
        // 准备用来查询账户信息的URI
        Uri calendarUri = Uri.parse(CALENDER_URL);
        // Queries every calendar with all columns, no selection and no sort order, so which row
        // comes first is decided by the provider.
        Cursor cursor = context.getContentResolver().query(calendarUri, null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        } else {
            try {
                int count = cursor.getCount();
                // 存在现有账户，取第一个账户的ID并返回
                if (count > 0) {
                    cursor.moveToFirst();
                    // The _ID column index is looked up by name. The finally block below closes
                    // the cursor even on this early return.
                    return cursor.getInt(cursor.getColumnIndex(Calendars._ID));
                } else {
                    return -1;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 添加日历账户，账户创建成功则返回账户id，否则返回-1
     *
     * @param context 上下文
     * @return 返回id
     */
    private static long addCalendarAccount(Context context) {
        // The calendar's time zone is the device default at the moment the calendar is created.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, CALENDARS_NAME);
        value.put(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // The provider accepts calendar inserts only from a sync adapter, so
        // CALLER_IS_SYNCADAPTER=true and the matching account name and type are appended to the
        // URI.
        calendarUri = calendarUri
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE).build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // The new row id is parsed from the last path segment of the returned URI. A null result
        // means the insert failed and yields -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 从今天起连续添加多天的日历事件提醒
     *
     * @param context        上下文
     * @param title          提醒的标题
     * @param description    提醒的描述
     * @param reminehours    提前多少天提醒
     * @param type           添加事件的天数
     */
    public static void addCalendarEvent(Context context, String title, String description, int reminehours,int type) {
        // Loops over day offsets 0 to type-1. With type=3 it adds events starting today, tomorrow
        // and the day after at 12:00. Each goes through the boolean overload, whose result is
        // ignored, and type <= 0 adds nothing.
        for (int i =0;i<type;i++){
            long dtStart = getTomorrowEight(i);
            addCalendarEvent(context, title,description, dtStart, reminehours);
        }
    }

    /**
     * 添加日历事件提醒真正执行添加日历事件的程序
     *
     * @param context        上下文
     * @param title          事件标题
     * @param description    事件描述
     * @param dateTime       开始的时间戳，毫秒计算
     * @param reminderHours  提前多少天提醒
     * @return 是否成功
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long dateTime, int reminderHours) {
        if (context == null) {
            return false;
        }
        /**插入账户*/
        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
            return false;
        }
        /**设置事件时间*/
        Calendar cal = Calendar.getInstance();
        // Passing dateTime through a Calendar and a Date yields the same millisecond value, so
        // startTime equals dateTime.
        cal.setTimeInMillis(dateTime);
        Date start = cal.getTime();
        long startTime = start.getTime();
        Date end = cal.getTime();  //结束时间与开始时间相同
        long endTime = end.getTime();
        /**日历提醒类<br/> 创建一个类ContentValues的实例,values*/
        ContentValues event = new ContentValues();
        // 标题
        event.put(Events.TITLE, title);
        // 描述
        event.put(Events.DESCRIPTION, description);
        // 插入账户
        event.put(Events.CALENDAR_ID, calId);
        // 开始时间
        event.put(Events.DTSTART, startTime);
        // 结束时间
        event.put(Events.DTEND, endTime);
        // FREQ=DAILY with no end makes each inserted event recur every day. Several calls
        // therefore produce several separate daily series.
        event.put(Events.RRULE, "FREQ=DAILY");
        // HAS_ALARM=1 flags the event as having reminders. The reminder row itself is added only
        // after the event insert returns a URI.
        event.put(Events.HAS_ALARM, 1);
        // 设置事件的时区
        event.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");

        //返回事件的ID
        Uri eventUri = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
        // Stays false unless both the event insert and the reminder insert return a URI. A failed
        // reminder insert leaves the event in place.
        boolean result = false;
        if (eventUri != null) {
            /**日历提醒Uri<br/> 向日历提醒对应的URI表中插入一个记录,事件ID为上一步插入的日历事件的ID*/
            ContentValues reminders = new ContentValues();
            reminders.put(Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            //下面代表提前x天有提醒时间。
            reminders.put(Reminders.MINUTES, reminderHours * 60 * 24);
            // The minutes value above is the argument times 1440, so 1 fires a day before the
            // start and 0 fires at the start. METHOD_ALERT requests an alert notification.
            reminders.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            Uri remeuri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), reminders);
            if (remeuri != null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 删除标题与title相同的所有日历事件
     */
    public static void deleteCalendarEvent(Context context, String title) {
        // A null context makes deletion a no-op.
        if (context == null) {
            return;
        }
        // Reads events from every calendar, so a title match also removes events with that title
        // that were not created by this class.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
        } else {
            try {
                int count = eventCursor.getCount();
                if (count > 0) {  // 遍历所有事件，找到title跟需要查询的title一样的项
                    for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                        String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                        // An empty or null title skips every row, so nothing is deleted. Otherwise
                        // the match is exact and case-sensitive through equals.
                        if (TextUtils.isEmpty(title) || !title.equals(eventTitle)) {
                            continue;
                        }
                        // Calendars._ID is the same "_id" column name used by the events table, so
                        // this reads the event's own id, which is then appended to the events URI
                        // for deletion.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(Calendars._ID));  // 取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // The loop stops early only if the provider returns -1 as the row count.
                        // The finally block still closes the cursor on that return.
                        if (rows == -1) {  // 事件删除失败
                            return;
                        }
                    }
                }
            } finally {
                if (eventCursor != null) {
                    eventCursor.close();
                }
            }
        }
    }

    // 返回今天之后第addDay天12点整的时间戳
    public static long getTomorrowEight(int addDay) {
        // Uses the device default time zone. Calendar is lenient by default, so day + addDay rolls
        // over: day 31 plus 1 becomes the 1st of the next month.
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        int year = ca.get(Calendar.YEAR);//获取年份
        int month = ca.get(Calendar.MONTH);//获取月份
        int day = ca.get(Calendar.DATE);//获取日
        // Sets the time to 12:00:00. set() leaves the millisecond field at its current value, so
        // the result can be up to 999 ms past noon; for example, addDay 0 at 09:30 on the 15th
        // gives the 15th at 12:00.
        ca.set(year, month, day + addDay, 12, 0, 0);
        return ca.getTime().getTime();
    }
}
