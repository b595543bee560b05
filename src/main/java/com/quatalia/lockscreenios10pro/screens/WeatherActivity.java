package com.quatalia.lockscreenios10pro.screens;

import android.app.Activity;

public class WeatherActivity extends Activity {
}
