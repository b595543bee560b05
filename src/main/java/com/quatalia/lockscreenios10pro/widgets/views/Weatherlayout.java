/*
 * A weather panel made from R.layout.layout_weather by fromXml, which records the container but
 * does not attach the panel. onFinishInflate binds the three text views. openLayout then attaches
 * the panel and shows the stored values, and LoadWeatherTask fetches fresh values in the
 * background; its onPostExecute stores them and shows them. Preferences are the only state the
 * task and the view share, and a stored "0" is read as nothing stored.
 */
package com.quatalia.lockscreenios10pro.widgets.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The lock's weather: the city stored by WeatherActivity with its temperature and condition,
 * fetched from the weather service (R.string.weather_url) and kept as Constant.TEMP and
 * Constant.CURENT_WEATHER, which are shown while the service can't be reached.
 */
public class Weatherlayout extends LinearLayout {
    public final String TAG = "Weatherlayout";
    /**
     * Set only by fromXml. A layout built by the constructor alone has no container, so fromXml
     * must run before openLayout or closeLayout.
     */
    private ViewGroup mContainer;
    private TextView txvLayoutWeatherCity, txvLayoutWeatherTemp, txvLayoutWeatherCondition;

    public Weatherlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Weatherlayout fromXml(Context context, ViewGroup container) {
        // With attachToRoot false, the layout gets the container's layout params without being
        // added to it; openLayout adds it later.
        Weatherlayout layout = (Weatherlayout) LayoutInflater.from(context).inflate(
                R.layout.layout_weather, container, false);
        layout.mContainer = container;
        return layout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        txvLayoutWeatherCity = (TextView) findViewById(R.id.txv_layout_weather_city);
        txvLayoutWeatherTemp = (TextView) findViewById(R.id.txv_layout_weather_temp);
        txvLayoutWeatherCondition = (TextView) findViewById(R.id.txv_layout_weather_condition);
    }

    /**
     * @desc add the layout to its container, show the kept weather and fetch the current one
     */
    public void openLayout() {
        // The view must have no parent at this point: calling openLayout a second time before
        // closeLayout makes addView throw IllegalStateException.
        mContainer.addView(this);
        String city = SharedPreferencesUtil.getpreferences(getContext(), Constant.CITYLOCATION);
        txvLayoutWeatherCity.setText(city.equals("0") ? "" : city);
        showWeather();
        // The stored weather is shown at once, and the task replaces it only if the fetch
        // succeeds.
        new LoadWeatherTask().execute(city);
    }

    public void closeLayout() {
        mContainer.removeView(this);
    }

    private void showWeather() {
        String condition = SharedPreferencesUtil.getpreferences(getContext(), Constant.CURENT_WEATHER);
        // Temperature and condition are shown only after a fetch has stored a condition. Until
        // then the views keep the text from the layout.
        if (!condition.equals("0")) {
            txvLayoutWeatherTemp.setText(SharedPreferencesUtil.getpreferences(getContext(), Constant.TEMP) + "°");
            txvLayoutWeatherCondition.setText(condition);
        }
    }

    private class LoadWeatherTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                // The city is URL-encoded and appended to the URL, so "São Paulo" becomes
                // "S%C3%A3o+Paulo".
                URL url = new URL(getContext().getString(R.string.weather_url) + URLEncoder.encode(params[0], "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try {
                    // The \\A delimiter makes next() return the whole body as one token. An empty
                    // body throws NoSuchElementException, which is caught below along with
                    // network, HTTP status and JSON failures.
                    return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.d(TAG, "weather not fetched: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject weather) {
            // A failed fetch leaves the stored and shown values as they were.
            if (weather == null) {
                return;
            }
            // optString returns "" for a missing key. The task holds a reference to the view, so
            // this still runs and saves even if the layout was closed in the meantime.
            SharedPreferencesUtil.savePreferences(getContext(), Constant.TEMP, weather.optString("temp"));
            SharedPreferencesUtil.savePreferences(getContext(), Constant.CURENT_WEATHER, weather.optString("condition"));
            showWeather();
        }
    }
}
