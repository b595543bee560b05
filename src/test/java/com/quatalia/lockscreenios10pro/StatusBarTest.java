/*
 * Robolectric tests of the status bar overlay that ServiceNotiOn adds to the window manager, its
 * pull-down center with calendar and notification pages, and the NotificationListener that feeds
 * it. Creating the listener records access and asks for ServiceNotiOn; because Robolectric only
 * records service starts, the tests build that service from the captured intent and run its start
 * commands themselves. Later setting changes in MainIlockActivity or SelectFormatTimeActivity ask
 * for new starts, which startAsked replays. The overlay is found among the window manager's views
 * by its clock, a local content provider takes the place of the calendar, and AsyncTasks run on
 * the calling thread. Broadcasts and touches are followed by draining the main looper.
 */
package com.quatalia.lockscreenios10pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.quatalia.lockscreenios10pro.iNoty.NotificationListener;
import com.quatalia.lockscreenios10pro.iNoty.ReceiveServiceINoty;
import com.quatalia.lockscreenios10pro.iNoty.SelectFormatTimeActivity;
import com.quatalia.lockscreenios10pro.iNoty.ServiceNotiOn;
import com.quatalia.lockscreenios10pro.models.ModeliNoty;
import com.quatalia.lockscreenios10pro.pro.MainIlockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The status bar overlay, its pull-down notification center and the notification listener. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The SAVE file, which holds ACCESS, ENABLE_NOTY and SIGNAL as booleans that both the tests
     * and the app read.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SAVE", Context.MODE_PRIVATE);
    /**
     * Kept in fields so tests can destroy the listener or send the bar further start commands.
     */
    private ServiceController<NotificationListener> listener;
    private ServiceController<ServiceNotiOn> bar;

    /** Stands in for the calendar provider: instances whose begin lies in the asked range. */
    public static class CalendarStandIn extends ContentProvider {
        /**
         * Each row holds title, begin, end, an empty string and an id, in that order, as event()
         * builds it.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Instances queries put the begin and end of the range in path segments 2 and 3, after
            // "instances" and "when".
            long begin = Long.parseLong(uri.getPathSegments().get(2));
            long end = Long.parseLong(uri.getPathSegments().get(3));
            // Rows are added unchanged under the caller's projection, so their order must match
            // the columns the app asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Both ends are inclusive; only the begin time is compared, so an event that
                // starts before the range and runs into it is left out.
                if ((long) row[1] >= begin && (long) row[1] <= end) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /**
         * Returning true lets the resolver use the provider.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // AsyncTasks run on the thread that starts them, so their work is done before the call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Lists NotificationListener as an enabled listener in secure settings, which is the
        // notification access the app checks.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        // The carrier text the overlay shows until a custom name is set.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier One");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Notification access given: the listener asks for ServiceNotiOn, which the test runs. */
    private void accessGiven(StatusBarNotification... active) {
        // Creating the listener stores ACCESS and asks for ServiceNotiOn, whose start the next
        // lines replay.
        listener = Robolectric.buildService(NotificationListener.class).create();
        for (StatusBarNotification notification : active) {
            // Added before the bar starts, so its first listing already sees them.
            shadowOf(listener.get()).addActiveNotification(notification);
        }
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceNotiOn.class.getName(), started.getComponent().getClassName());
        bar = Robolectric.buildService(ServiceNotiOn.class, started).create();
        // Sticky, so the battery receiver gets level 55 as soon as the bar registers it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55));
        // Runs onStartCommand with start id 1, since a recorded start never reaches the service on
        // its own.
        bar.startCommand(0, 1);
        idle();
    }

    /** Runs the start of ServiceNotiOn that the app has just asked for. */
    private void startAsked() {
        Intent asked = null;
        // Keeps the last matching request, because one action can ask more than once and the
        // newest extras count.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(ServiceNotiOn.class.getName())) {
                asked = started;
            }
        }
        assertNotNull(asked);
        // Cleared so the next call only sees requests made after this one.
        shadowOf(app).clearStartedServices();
        // withIntent passes the request's extras on to the running bar.
        bar.withIntent(asked).startCommand(0, 1);
        idle();
    }

    private boolean stopAsked() {
        // Consumes stopped intents until a ServiceNotiOn stop turns up, so a second call only sees
        // newer stops.
        for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null;) {
            if (stopped.getComponent().getClassName().equals(ServiceNotiOn.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private List<View> windowViews() {
        // The views added through the window manager: the overlay and the decor view of any open
        // activity.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private int receivers(String action) {
        return shadowOf(app).getReceiversForIntent(new Intent(action)).size();
    }

    private View overlay() {
        for (View view : windowViews()) {
            // The overlay is the only added view that holds text_clock; null means the bar shows
            // nothing.
            if (view.findViewById(R.id.text_clock) != null) {
                return view;
            }
        }
        return null;
    }

    private String text(int id) {
        return text(overlay(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // Throws if no overlay is shown, so call it only while the bar is visible.
        return overlay().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private MainIlockActivity statusBarSwitchedOn() {
        accessGiven();
        MainIlockActivity main = Robolectric.buildActivity(MainIlockActivity.class).setup().get();
        // The status bar row turns the bar on only once access exists, which is why accessGiven
        // runs first.
        main.findViewById(R.id.rll_activity_statusbar).performClick();
        startAsked();
        return main;
    }

    /** Pulls the status bar down with the finger; the overlay is laid out again while it moves. */
    private void pullDown() {
        SwipeLayout center = (SwipeLayout) overlay().findViewById(R.id.call_list_noti1);
        // Touch starts near the top edge at y = 5; the first move to 50 starts the drag, and the
        // idle lets the overlay grow before the move to 400 and the release.
        center.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 5, 0));
        center.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
        idle();
        center.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        center.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    private boolean centerOpen() {
        // An open center fills the screen, so the overlay window's height is MATCH_PARENT; a
        // closed one is not.
        return overlay().getLayoutParams().height == WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Test
    public void notificationAccessStoresAccessAndStartsTheStatusBar() {
        accessGiven();
        assertTrue(prefs.getBoolean("ACCESS", false));
        listener.destroy();
        // Destroying the listener writes ACCESS back as false and asks the bar to stop.
        assertFalse(prefs.getBoolean("ACCESS", true));
        assertTrue(stopAsked());
    }

    @Test
    public void statusBarSwitchShowsAndRemovesTheOverlay() {
        accessGiven();
        // Access alone shows nothing while ENABLE_NOTY is unset; neither does the battery row.
        assertNull(overlay());
        MainIlockActivity main = Robolectric.buildActivity(MainIlockActivity.class).setup().get();
        main.findViewById(R.id.rll_activity_Show_battery_percentage).performClick();
        startAsked();
        assertNull(overlay());
        main.findViewById(R.id.rll_activity_statusbar).performClick();
        assertTrue(prefs.getBoolean("ENABLE_NOTY", false));
        startAsked();
        assertTrue(shown(R.id.status_bar_layout));
        // A second start command must not register the receiver again, so the count stays 1.
        bar.startCommand(0, 2);
        assertEquals(1, receivers("NOTIFICATION_LISTENER"));
        main.findViewById(R.id.rll_activity_statusbar).performClick();
        assertTrue(stopAsked());
        bar.destroy();
        // After destroy only the activity's decor view is left, so the overlay was removed.
        assertEquals(List.of(main.getWindow().getDecorView()), windowViews());
        // Both the notification and the battery receivers are unregistered.
        assertEquals(0, receivers("NOTIFICATION_LISTENER") + receivers(Intent.ACTION_BATTERY_CHANGED));
        assertFalse(prefs.getBoolean("ENABLE_NOTY", true));
    }

    @Test
    public void statusBarShowsCarrierClockAndChosenParts() {
        MainIlockActivity main = statusBarSwitchedOn();
        assertEquals("Carrier One", text(R.id.tv_mobi));
        SelectFormatTimeActivity format = Robolectric.buildActivity(SelectFormatTimeActivity.class).setup().get();
        int[] choices = {R.id.textClock_12a, R.id.textClock_12, R.id.textClock_24};
        // Patterns match the choices by index: 12 h with am/pm, 12 h without, and 24 h.
        String[] patterns = {"h:mm a", "h:mm", "HH:mm"};
        for (int i = 0; i < choices.length; i++) {
            format.findViewById(choices[i]).performClick();
            startAsked();
            // Compared with the shadow clock, which does not move while the test runs.
            assertEquals(DateFormat.format(patterns[i], ShadowSystem.currentTimeMillis()).toString(), text(R.id.text_clock));
        }

        main.findViewById(R.id.rll_activity_Customize_cariers_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_name)).setText("My Net");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        startAsked();
        // The battery icon and percentage stay visible after the carrier name changes; the later
        // battery row tap turns them off while the name is kept.
        assertTrue(shown(R.id.ln_battery) && shown(R.id.tv_batter));
        main.findViewById(R.id.rll_activity_show_Signal_strength).performClick();
        startAsked();
        main.findViewById(R.id.rll_activity_Show_battery_percentage).performClick();
        startAsked();
        assertFalse(shown(R.id.ln_battery) || shown(R.id.tv_batter));
        assertEquals("My Net", text(R.id.tv_mobi));
    }

    @Test
    public void statusBarIconsFollowTheirBroadcasts() {
        // Set beforehand, so the bar shows the overlay from its first start.
        prefs.edit().putBoolean("ENABLE_NOTY", true).commit();
        accessGiven();
        // A GSM signal of -89 dBm must leave img_batt3 shown and img_batt4 hidden.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(new SignalStrength(
                new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-89, 0, 0), new CellSignalStrengthWcdma(),
                new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        assertTrue(shown(R.id.img_batt3) && !shown(R.id.img_batt4));
        assertEquals("55%", text(R.id.tv_batter));
        // Level 55 from the sticky broadcast shows as "55%" and picks the battery_60 image.
        assertEquals(R.drawable.battery_60, shadowOf(((ImageView) overlay().findViewById(R.id.img_batter))
                .getDrawable()).getCreatedFromResId());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Gives the wifi shadow an empty scan list for the wifi broadcasts below.
        shadowOf(wifi).setScanResults(new ArrayList<>());
        // Two rounds, all on and then all off; the carrier text is hidden in the round where
        // airplane mode is on.
        for (boolean on : new boolean[]{true, false}) {
            wifi.setWifiEnabled(on);
            Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
            app.sendBroadcast(new Intent(on ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
            app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
            app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                    on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
            idle();
            for (int icon : new int[]{R.id.img_charging, R.id.img_wifi, R.id.img_plane, R.id.img_bluetooth}) {
                assertEquals(on, shown(icon));
            }
            assertEquals(!on, shown(R.id.tv_mobi));
        }
    }

    private static Object[] event(String title, int day, int hour, long id) {
        // Starts from now, moves by day days and sets hour:30, lasting one hour; for example day
        // 1, hour 8 gives tomorrow from 08:30 to 09:30.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, day);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, 30);
        return new Object[]{title, start.getTimeInMillis(), start.getTimeInMillis() + 3600000L, "", id};
    }

    @Test
    public void pullingDownShowsTodayWithItsEventsAndTomorrowsSummary() {
        CalendarStandIn calendar = Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
        prefs.edit().putBoolean("ENABLE_NOTY", true).commit();
        accessGiven();
        pullDown();
        assertTrue(centerOpen());
        Calendar now = Calendar.getInstance();
        assertEquals(DateFormat.format("EEEE", now) + ",", text(R.id.tv_dayofweek));
        assertEquals(DateFormat.format("MMM dd", now).toString(), text(R.id.tv_day));
        // With no events the today section shows without its list, and tomorrow shows the no-event
        // text.
        assertTrue(shown(R.id.lnl_today) && !shown(R.id.lv_event_today));
        assertEquals(app.getString(R.string.no_event_tomorrow), text(R.id.tv_noEventTomorrow));
        // Tapping the no-event text starts an insert screen and closes the center.
        overlay().findViewById(R.id.tv_noEvent).performClick();
        assertEquals(Intent.ACTION_INSERT, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(centerOpen());

        // Today at 09:30 with id 7, and tomorrow at 08:30 with id 8; replaying the last requested
        // start makes the bar read the calendar again.
        calendar.rows.add(event("Standup", 0, 9, 7));
        calendar.rows.add(event("Dentist", 1, 8, 8));
        startAsked();
        assertEquals("There are 1 event scheduled, and it starts on 08:30", text(R.id.tv_noEventTomorrow));
        calendar.rows.add(event("Gym", 1, 18, 9));
        // Another start command with the same intent refreshes the summary; the wording switches
        // to plural and names the earliest start, 08:30.
        bar.startCommand(0, 2);
        idle();
        assertEquals("There are 2 events scheduled, and the first one starts on 08:30", text(R.id.tv_noEventTomorrow));
        pullDown();
        ListView events = (ListView) overlay().findViewById(R.id.lv_event_today);
        View row = events.getChildAt(0);
        assertEquals("Standup", text(row, R.id.tv_event_name));
        // Today's event shows its start as 09:30.
        assertEquals("09:30", text(row, R.id.tv_event_start));
        events.performItemClick(row, 0, 0);
        // Tapping a today row opens that event by its id, 7, and closes the center.
        assertEquals("content://com.android.calendar/events/7", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(centerOpen());
        assertFalse(stopAsked());
    }

    private StatusBarNotification posted(int id, String title, String text) {
        // A null text gives the notification a custom content view instead, so the row shows a
        // custom view rather than a text line.
        Notification notification = new Notification.Builder(app).setSmallIcon(R.drawable.battery_90)
                .setContentTitle(title).setContentText(text)
                .setCustomContentView(text == null ? new RemoteViews(app.getPackageName(), R.layout.view_add) : null)
                .setContentIntent(PendingIntent.getActivity(app, id, new Intent(Intent.ACTION_VIEW, Uri.parse("mail:" + id)),
                        PendingIntent.FLAG_IMMUTABLE)).build();
        // Posted five minutes ago, which the row shows as "5 minutes ago"; the content intent
        // views "mail:" plus the id.
        return new StatusBarNotification(app.getPackageName(), app.getPackageName(), id, null, Process.myUid(), 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis() - 5 * 60000);
    }

    @Test
    public void notificationsPageListsTheListenersNotifications() {
        prefs.edit().putBoolean("ENABLE_NOTY", true).commit();
        accessGiven(posted(1, "Mail", "Hello"), posted(2, "Chat", "Hi"));
        pullDown();
        overlay().findViewById(R.id.tv_noti).performClick();
        GridView grid = (GridView) overlay().findViewById(R.id.gridView);
        View row = grid.getChildAt(0);
        assertEquals(2, grid.getCount());
        assertEquals("Mail", text(row, R.id.Itemname));
        assertEquals("Hello", text(row, R.id.text_content));
        assertEquals("5 minutes ago", text(row, R.id.text_time));
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());

        row.findViewById(R.id.Itemname).performClick();
        // Tapping the title starts ReceiveServiceINoty, sends the notification's content intent
        // and closes the center.
        assertEquals(ReceiveServiceINoty.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("mail:1", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(centerOpen());

        pullDown();
        // Trash cancels that notification at the listener, and the grid drops to the one left;
        // clearing removes the rest and shows the empty text.
        row.findViewById(R.id.trash).performClick();
        idle();
        assertEquals(1, listener.get().getActiveNotifications().length);
        assertEquals(1, grid.getCount());
        overlay().findViewById(R.id.tv_clearNoti).performClick();
        idle();
        assertEquals(0, listener.get().getActiveNotifications().length);
        assertTrue(shown(R.id.tv_nullnoti) && !shown(R.id.gridView));
        assertEquals("No Notifications", text(R.id.tv_nullnoti));

        ServiceController<ReceiveServiceINoty> opened = Robolectric.buildService(ReceiveServiceINoty.class).create();
        // Two starts still register only one receiver, so the total with the bar's receiver is 2,
        // and destroy brings it back to 1.
        opened.startCommand(0, 1).startCommand(0, 2);
        assertEquals(2, receivers("NOTIFICATION_LISTENER"));
        opened.destroy();
        assertEquals(1, receivers("NOTIFICATION_LISTENER"));
    }

    @Test
    public void reusedNotificationRowShowsItsOwnContent() {
        prefs.edit().putBoolean("ENABLE_NOTY", true).commit();
        accessGiven(posted(1, "Player", null), posted(2, "Chat", "Hi"));
        pullDown();
        overlay().findViewById(R.id.tv_noti).performClick();
        GridView grid = (GridView) overlay().findViewById(R.id.gridView);
        View row = grid.getChildAt(0);
        // The custom-view notification hides the text line in its row.
        assertEquals(View.GONE, row.findViewById(R.id.text_content).getVisibility());
        row.findViewById(R.id.trash).performClick();
        idle();
        // After the removal the grid reuses the same row view for Chat, which must show its text
        // again and hide the custom container.
        assertSame(row, grid.getChildAt(0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_content).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.container).getVisibility());
        assertEquals("Hi", text(row, R.id.text_content));
    }

    @Test
    public void openCenterStaysFullWhenANotificationArrives() {
        prefs.edit().putBoolean("ENABLE_NOTY", true).commit();
        accessGiven();
        pullDown();
        StatusBarNotification mail = posted(1, "Mail", "Hello");
        shadowOf(listener.get()).addActiveNotification(mail);
        // Called by hand because Robolectric does not deliver posted notifications to listeners;
        // the open center must stay full height.
        listener.get().onNotificationPosted(mail);
        idle();
        assertTrue(centerOpen());
    }

    /** The lists the listener broadcast, each as "title: text". */
    private List<List<String>> listsSent() {
        List<List<String>> lists = new ArrayList<>();
        // Every broadcast sent so far, filtered by action; the "seri" extra holds the ModeliNoty
        // list.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getAction().equals("NOTIFICATION_LISTENER")) {
                List<String> titles = new ArrayList<>();
                for (ModeliNoty model : sent.<ModeliNoty>getParcelableArrayListExtra("seri")) {
                    titles.add(model.getTitle() + ": " + model.getName());
                }
                lists.add(titles);
            }
        }
        return lists;
    }

    @Test
    public void listenerSendsItsListAfterEachPostedOrRemovedNotification() {
        // A listener on its own, with no bar, still broadcasts its list.
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        StatusBarNotification mail = posted(1, "Mail", "Hello");
        shadowOf(listener).addActiveNotification(mail);
        listener.onNotificationPosted(mail);
        idle();
        assertEquals(List.of(List.of("Mail: Hello")), listsSent());
        // Cancelled first, so the list sent from onNotificationRemoved is already empty.
        listener.cancelNotification(mail.getKey());
        listener.onNotificationRemoved(mail);
        idle();
        assertEquals(List.of(List.of("Mail: Hello"), List.of()), listsSent());
    }
}
