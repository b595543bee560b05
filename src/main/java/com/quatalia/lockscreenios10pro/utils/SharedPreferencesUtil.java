/*
 * Every read and write goes to the private preferences file "ILock". Values are strings, except in
 * setBoolean, which stores a boolean. Writes use commit, so each value is on disk when the call
 * returns, and the calling thread waits for it. setBoolean uses the context saved by init and so
 * works only after init has run.
 */
package com.quatalia.lockscreenios10pro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatalia.lockscreenios10pro.configs.Constant;

/**
 * The app's string settings ("Yes"/"No", passcode, paths), kept in one preferences file.
 * getpreferences answers "0" for a key that was never saved.
 */
public class SharedPreferencesUtil {
    private static final String PREFERENCES_NAME = "ILock";
    private static Context mContext;

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept rather than the given one, so a static field does not
        // hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public static String getpreferences(Context context, String key) {
        // A key written by setBoolean must not be read here: getString throws ClassCastException
        // for a value stored as a boolean.
        return getSharedPreferences(context).getString(key, "0");
    }

    public static void savePreferences(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void setBoolean(String key, boolean value) {
        getSharedPreferences(mContext).edit().putBoolean(key, value).commit();
    }

    public static boolean isShowWeather(Context context) {
        return getpreferences(context, Constant.SHOWWEATHER).equalsIgnoreCase("Yes");
    }
}
