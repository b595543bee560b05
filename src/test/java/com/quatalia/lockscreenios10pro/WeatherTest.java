package com.quatalia.lockscreenios10pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.pro.MainIlockActivity;
import com.quatalia.lockscreenios10pro.screens.WeatherActivity;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;
import com.quatalia.lockscreenios10pro.widgets.views.UnlockLayout;
import com.quatalia.lockscreenios10pro.widgets.views.Weatherlayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // the weather fetch runs at once; its result is posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void weatherRowShowsTheCityWeatherOnTheLockAndOffRemovesIt() throws Exception {
        HttpServer server = WeatherServer.start(8089);
        try {
            UnlockLayout lock = UnlockLayout.fromXml(context, new FrameLayout(context));
            ViewGroup slot = lock.findViewById(R.id.lnl_layout_unlock_weather);
            Activity main = Robolectric.buildActivity(MainIlockActivity.class).setup().get();
            main.findViewById(R.id.rll_activity_setting_weather).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            Activity weather = Robolectric.buildActivity(WeatherActivity.class, started).setup().get();

            ((EditText) weather.findViewById(R.id.edt_activity_weather_city)).setText("Hanoi");
            weather.findViewById(R.id.btn_activity_weather_save).performClick();
            weather.findViewById(R.id.swc_activity_weather_show).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Yes", SharedPreferencesUtil.getpreferences(context, Constant.SHOWWEATHER));
            assertEquals("Hanoi 31° clear-day", shown(slot));
            assertEquals("31", SharedPreferencesUtil.getpreferences(context, Constant.TEMP));
            assertEquals("clear-day", SharedPreferencesUtil.getpreferences(context, Constant.CURENT_WEATHER));

            weather.findViewById(R.id.swc_activity_weather_show).performClick();
            assertEquals("No", SharedPreferencesUtil.getpreferences(context, Constant.SHOWWEATHER));
            assertEquals(0, slot.getChildCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serviceDownShowsTheLastKeptWeather() {
        SharedPreferencesUtil.savePreferences(context, Constant.CITYLOCATION, "London");
        SharedPreferencesUtil.savePreferences(context, Constant.TEMP, "12");
        SharedPreferencesUtil.savePreferences(context, Constant.CURENT_WEATHER, Constant.CONDITION_RAIN);
        FrameLayout slot = new FrameLayout(context);

        Weatherlayout.fromXml(context, slot).openLayout();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("London 12° rain", shown(slot));
    }

    private static String shown(ViewGroup slot) {
        assertEquals(1, slot.getChildCount());
        return ((TextView) slot.findViewById(R.id.txv_layout_weather_city)).getText() + " "
                + ((TextView) slot.findViewById(R.id.txv_layout_weather_temp)).getText() + " "
                + ((TextView) slot.findViewById(R.id.txv_layout_weather_condition)).getText();
    }
}
