/*
 * Shared constants: time spans in milliseconds, the preference file name and its keys, weather
 * condition strings, weather message codes and paths, image request codes, and clock layer ids.
 */
package com.quatalia.lockscreenios10pro.configs;

public class Constant {
    /**
     * 60 * 1000 = 60,000 ms, which is one minute.
     */
    public static final long SEC_BASE = 60 * 1000;
    /**
     * 60,000 * 60 = 3,600,000 ms, one hour.
     */
    public static final long MIN_BASE = SEC_BASE * 60;
    /**
     * 3,600,000 * 12 = 43,200,000 ms, twelve hours.
     */
    public static final long HOUR_BASE = MIN_BASE * 12;
    /**
     * Name of the private preferences file; the dialog and the notification listener both open it
     * by this name and store keys such as MOBINAME, REMOVE_STATUSBAR and ACCESS in it.
     */
    public static final String SAVE = "SAVE";
    public static final String REMOVE_STATUSBAR = "REMOVE_STATUSBAR";
    public static final String ENABLE_NOTY = "ENABLE_NOTY";

    public static final String FULL_SCREEN_WIDTH = "FULL_SCREEN_WIDTH";
    public static final String FULL_SCREEN_HEIGHT = "FULL_SCREEN_HEIGHT";

    public static final String BATTERY = "BATTERY";
    public static final String TEMP = "TEMP";
    public static final String CURENT_WEATHER = "CURENT_WEATHER";
    public static final String CITYLOCATION = "CITYLOCATION";
    public static final String LIST_NOTI_LOCK = "LIST_NOTI_LOCK";
    public static final String SHOWWEATHER = "SHOWWEATHER";
    public static final String MOBINAME = "MOBINAME";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String CURRENTlOCATION = "CURRENTlOCATION";
    /**
     * Written true when the notification listener is created and false when it is destroyed.
     */
    public static final String ACCESS = "ACCESS";
    public static final String PASS_CODE = "Passcode";
    public static final String LISTFUTUREWEATHER = "LISTFUTUREWEATHER";
    public static final String FORMATTIME = "FORMATTIME";
    public static final String SIGNAL = "SIGNAL";
    public static final String ISLOCK = "ISLOCK";
    public static final String ISSOFTKEY = "ISSOFTKEY";
    /**
     * Weather condition identifiers, matched as exact lowercase, hyphenated strings.
     */
    public static final String CONDITION_CLEAR_DAY = "clear-day";
    public static final String CONDITION_CLEAR_NIGHT = "clear-night";
    public static final String CONDITION_RAIN = "rain";
    public static final String CONDITION_SNOW = "snow";
    public static final String CONDITION_SLEET = "sleet";
    public static final String CONDITION_WIND = "wind";
    public static final String CONDITION_FOG = "fog";
    public static final String CONDITION_CLOUDY = "cloudy";
    public static final String CONDITION_PARTLY_CLOUDY_DAY = "partly-cloudy-day";
    public static final String CONDITION_PARTLY_CLOUDY_NIGHT = "partly-cloudy-night";
    public static final String VIEWSERVICE_RUNNING = "VIEWSERVICE_RUNNING";
    public static final String KEY_WEATHER_ICON = "CONDITION";
    /**
     * Same string as TEMP, so both address one entry wherever they share a store.
     */
    public static final String KEY_WEATHER_TEMP = "TEMP";
    public static final String KEY_WEATHER_FEELSLIKE = "FEELSLIKE";
    public static final String KEY_WEATHER_SUNRISE = "SUNRISE";
    public static final String KEY_WEATHER_SUNSET = "SUNSET";
    public static final String KEY_WEATHER_FORCE_REFRESH = "FORCEREFRESH";
    /**
     * The leading slash lets it be appended directly to a directory path.
     */
    public static final String DEFAULT_FOLDERNAME = "/WeatherLockscreen";
    public static final String DEFAULT_FILENAME = "blurwallpaper";

    //Weather data
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String MESSAGE_URI_REQUEST_WEATHER = "/request_weather";
    public static final String MESSAGE_URI_REQUEST_WEATHER_FORCE = "/force_weather";
    public static final String DATASYNC_URI_WEATHER_INFO = "/weather_info";
    /**
     * 1000 * 60 * 15 = 900,000 ms, well inside int range.
     */
    public static final int TIME_INTERVAL_15_MIN = 1000 * 60 * 15;
    public static final int MSG_LOAD_WEATHER = 0;
    public static final int MSG_LOAD_WEATHER_FORCE = 1;

    //Upload image local
    public static final int KEY_REQUEST_GALLERY = 1;
    /**
     * Distinct values 1, 2 and 3, so a returned result can be told apart by its request code.
     */
    public static final int KEY_REQUEST_CAMERA = 2;
    public static final int KEY_REQUEST_SHAREINTENT = 3;


    //Clock
    public static final int ID_HOUR_HAND_SHADOW = 0;
    /**
     * Clock ids run from 0 to 11 with no gaps, so they can index an array.
     */
    public static final int ID_MINUTE_HAND_SHADOW = 1;
    public static final int ID_SECOND_HAND_SHADOW = 2;
    public static final int ID_HOUR_HAND = 3;
    public static final int ID_MINUTE_HAND = 4;
    public static final int ID_SECOND_HAND = 5;
    public static final int ID_DROP_SHADOW = 6;
    public static final int ID_FACE = 7;
    public static final int ID_MARKS = 8;
    public static final int ID_FACE_SHADOW = 9;
    public static final int ID_GLASS = 10;
    public static final int ID_FRAME = 11;
    /**
     * One past the last id, so it equals the number of ids, 12.
     */
    public static final int ID_MAX = 12;
}
