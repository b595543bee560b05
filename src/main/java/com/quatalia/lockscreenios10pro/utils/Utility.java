/*
 * Static helpers for the lock screen. It registers broadcast receivers that are not exported on
 * API 33 and later, reads one day's calendar instances into EventModel rows with times as "HH:mm",
 * and asks the telephony service for the network operator's name. The two public calendar methods
 * differ only in the day offset they pass to readCalendarEvent, which builds a local
 * midnight-to-midnight window and queries CalendarContract.Instances over it.
 */
package com.quatalia.lockscreenios10pro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;

import com.quatalia.lockscreenios10pro.models.EventModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utility {
    /** Registers a receiver that, from API 33 on, takes only this app's own broadcasts. */
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the two-argument form is used, because the RECEIVER_NOT_EXPORTED flag
            // belongs to API 33.
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * The column order matters: readCalendarEvent reads the cursor by index, with 0 as title, 1 as
     * begin, 2 as end, 3 as description and 4 as event id.
     */
    private static final String[] EVENT_PROJECTION = new String[]{CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
            CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.EVENT_ID};

    public static List<EventModel> readCalendarEventToday(Context context) {
        return readCalendarEvent(context, 0);
    }

    public static List<EventModel> readCalendarEventToMorow(Context context) {
        return readCalendarEvent(context, 1);
    }

    /**
     * The events of the day dayOffset days from today, in the order they begin, with start and end
     * as "HH:mm". Empty when there are none or the calendar cannot be read.
     */
    private static List<EventModel> readCalendarEvent(Context context, int dayOffset) {
        List<EventModel> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Clearing the time of day before adding the offset puts begin at local midnight, so with
        // dayOffset 1 begin is tomorrow at 00:00:00.000.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        long begin = calendar.getTimeInMillis();
        // Adding a calendar day rather than 86,400,000 ms keeps the end at the next local midnight
        // on days when the clocks change, and it rolls months over, so 31 January becomes 1
        // February.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Cursor cursor;
        try {
            // The window ends one millisecond before the next midnight, at 23:59:59.999, so it
            // stays within the one day. Without calendar permission the query throws
            // SecurityException, and the method returns the empty list.
            cursor = CalendarContract.Instances.query(context.getContentResolver(), EVENT_PROJECTION,
                    begin, calendar.getTimeInMillis() - 1);
        } catch (SecurityException e) {
            return list;
        }
        if (cursor == null) {
            return list;
        }
        // Times are formatted in the default time zone, the same one the Calendar used to build
        // the window.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        while (cursor.moveToNext()) {
            // The event id column is read as a string, like the text columns.
            list.add(new EventModel(cursor.getString(0), format.format(new Date(cursor.getLong(1))),
                    format.format(new Date(cursor.getLong(2))), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return list;
    }

    public static String getGSMMobile(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }
}
