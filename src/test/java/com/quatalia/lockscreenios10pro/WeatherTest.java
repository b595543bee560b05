package com.quatalia.lockscreenios10pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.pro.MainIlockActivity;
import com.quatalia.lockscreenios10pro.screens.WeatherActivity;
import com.quatalia.lockscreenios10pro.services.LockscreenViewService;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import weather.WeatherServer;

/** The weather on the lock that the settings screen's Preview shows. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * The application context whose preferences the app writes, so the test can read back what the
     * screens saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the weather fetch runs at once; its result is posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Only a lock still running is closed; the second test closes its first preview itself and
        // leaves the second one here.
        if (LockscreenViewService.getInstance() != null) {
            LockscreenViewService.getInstance().closeLock();
        }
    }

    /** Starts the app, taps Preview, runs the lock it starts and gives the lock's weather slot. */
    private ViewGroup previewSlot(Activity main) {
        main.findViewById(R.id.rll_activity_setting_preview).performClick();
        // In Robolectric the Preview click only records the service intent, so the service is
        // built from that intent and its start command is run by hand.
        Robolectric.buildService(LockscreenViewService.class, shadowOf(main.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // Runs what the service posted to the main looper before the window's views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The lock is added as a window, so the test scans every view the shadow window manager
        // holds and takes the first with a weather slot; with none it returns null and the
        // caller's use of the slot fails.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.lnl_layout_unlock_weather) != null) {
                return view.findViewById(R.id.lnl_layout_unlock_weather);
            }
        }
        return null;
    }

    @Test
    public void weatherRowShowsTheCityWeatherOnTheLockAndOffRemovesIt() throws Exception {
        HttpServer server = WeatherServer.start(8089);
        try {
            Activity main = Robolectric.buildActivity(MainIlockActivity.class).setup().get();
            ViewGroup slot = previewSlot(main);
            // Weather is off by default, so the slot is empty; shown() would fail here because it
            // demands exactly one child.
            assertEquals(0, slot.getChildCount());
            main.findViewById(R.id.rll_activity_setting_weather).performClick();
            // As with the service, the row click only records the intent, and WeatherActivity is
            // built from it.
            Intent started = shadowOf(main).getNextStartedActivity();
            Activity weather = Robolectric.buildActivity(WeatherActivity.class, started).setup().get();

            ((EditText) weather.findViewById(R.id.edt_activity_weather_city)).setText("Hanoi");
            weather.findViewById(R.id.btn_activity_weather_save).performClick();
            weather.findViewById(R.id.swc_activity_weather_show).performClick();
            // The switch click starts the fetch; idling delivers its result. The server answers
            // Hanoi with temp 31 and condition clear-day, and the slot shows the temperature with
            // a degree sign.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Yes", SharedPreferencesUtil.getpreferences(context, Constant.SHOWWEATHER));
            assertEquals("Hanoi 31° clear-day", shown(slot));

            // Turning the switch off is checked without idling the looper, so the slot must empty
            // at once.
            weather.findViewById(R.id.swc_activity_weather_show).performClick();
            assertEquals("No", SharedPreferencesUtil.getpreferences(context, Constant.SHOWWEATHER));
            assertEquals(0, slot.getChildCount());

            // a city that the service doesn't know: not Hanoi's weather under its name
            ((EditText) weather.findViewById(R.id.edt_activity_weather_city)).setText("Atlantis");
            weather.findViewById(R.id.btn_activity_weather_save).performClick();
            weather.findViewById(R.id.swc_activity_weather_show).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The server answers 404 for Atlantis, so only the city is filled and temperature and
            // condition stay empty, leaving two trailing spaces.
            assertEquals("Atlantis  ", shown(slot));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serviceDownShowsTheLastKeptWeatherAndNoCityNoName() {
        // No server runs in this test and no city is kept, so the fetch fails and all three fields
        // are empty.
        SharedPreferencesUtil.savePreferences(context, Constant.SHOWWEATHER, "Yes");
        Activity main = Robolectric.buildActivity(MainIlockActivity.class).setup().get();
        assertEquals("  ", shown(previewSlot(main)));
        LockscreenViewService.getInstance().closeLock();

        SharedPreferencesUtil.savePreferences(context, Constant.CITYLOCATION, "London");
        SharedPreferencesUtil.savePreferences(context, Constant.TEMP, "12");
        SharedPreferencesUtil.savePreferences(context, Constant.CURENT_WEATHER, Constant.CONDITION_RAIN);
        // Kept values fill the slot when the service can't be reached; the kept temp 12 is shown
        // as 12°.
        assertEquals("London 12° rain", shown(previewSlot(main)));
    }

    /**
     * Demands exactly one child, then joins the three fields with single spaces, so empty fields
     * still leave their spaces, e.g. all three empty gives two spaces.
     */
    private static String shown(ViewGroup slot) {
        assertEquals(1, slot.getChildCount());
        return ((TextView) slot.findViewById(R.id.txv_layout_weather_city)).getText() + " "
                + ((TextView) slot.findViewById(R.id.txv_layout_weather_temp)).getText() + " "
                + ((TextView) slot.findViewById(R.id.txv_layout_weather_condition)).getText();
    }
}
