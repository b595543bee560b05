package com.quatalia.lockscreenios10pro.screens;

import android.app.Activity;

public class ILockMainActivity extends Activity {
    private static ILockMainActivity mInstance;

    public static ILockMainActivity getInstance() {
        return mInstance;
    }

    public void onFinish() {
        finish();
    }
}
