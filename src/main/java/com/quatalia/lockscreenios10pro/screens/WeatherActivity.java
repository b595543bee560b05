/*
 * A settings screen for the lock screen weather. onCreate fills the switch and the city field from
 * the preferences and only then attaches the listeners. The switch saves its state at once, while
 * the city is saved only when the save button is tapped. Both paths end in updateLock, which
 * refreshes UnlockLayout when a lock screen is live and otherwise does nothing.
 */
package com.quatalia.lockscreenios10pro.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.quatalia.lockscreenios10pro.R;
import com.quatalia.lockscreenios10pro.configs.Constant;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;
import com.quatalia.lockscreenios10pro.widgets.views.UnlockLayout;

/**
 * Weather on the lock screen: shown or not (Constant.SHOWWEATHER) and for which city
 * (Constant.CITYLOCATION). A live lock screen is updated at once.
 */
public class WeatherActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private SwitchButton swcActivityWeatherShow;
    private EditText edtActivityWeatherCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        swcActivityWeatherShow = (SwitchButton) findViewById(R.id.swc_activity_weather_show);
        edtActivityWeatherCity = (EditText) findViewById(R.id.edt_activity_weather_city);
        swcActivityWeatherShow.setChecked(SharedPreferencesUtil.isShowWeather(this));
        String city = SharedPreferencesUtil.getpreferences(this, Constant.CITYLOCATION);
        // "0" is what getpreferences answers for a city that was never saved, so the field stays
        // empty instead of showing "0".
        if (!city.equals("0")) {
            edtActivityWeatherCity.setText(city);
        }
        // Attached after the saved state is shown, so setChecked above does not fire
        // onCheckedChanged and save the value again.
        swcActivityWeatherShow.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_activity_weather_save).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtil.savePreferences(this, Constant.SHOWWEATHER, isChecked ? "Yes" : "No");
        updateLock();
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so " Oslo " and "Oslo" count as the same city. An empty field is saved as an
        // empty city, not as "0".
        String city = edtActivityWeatherCity.getText().toString().trim();
        if (!city.equals(SharedPreferencesUtil.getpreferences(this, Constant.CITYLOCATION))) {
            // the kept weather is the old city's
            SharedPreferencesUtil.savePreferences(this, Constant.CURENT_WEATHER, "0");
        }
        SharedPreferencesUtil.savePreferences(this, Constant.CITYLOCATION, city);
        Toast.makeText(this, "City saved", Toast.LENGTH_SHORT).show();
        updateLock();
    }

    private void updateLock() {
        if (UnlockLayout.getInstance() != null) {
            UnlockLayout.updateVisiableWeather();
        }
    }
}
