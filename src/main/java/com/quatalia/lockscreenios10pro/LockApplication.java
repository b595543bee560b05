/*
 * Runs once each time the app's process starts, and its onCreate comes before any of the app's
 * activities or services are created.
 */
package com.quatalia.lockscreenios10pro;

import android.app.Application;

import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;

/**
 * Gives SharedPreferencesUtil its context as the app starts, before any screen calls setBoolean.
 */
public class LockApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);
    }
}
