package com.quatalia.lockscreenios10pro.screens;

import android.app.Activity;

public class ILockActionActivity extends Activity {
    private static ILockActionActivity mInstance;

    public static ILockActionActivity getInstance() {
        return mInstance;
    }

    public void onFinish() {
        finish();
    }
}
