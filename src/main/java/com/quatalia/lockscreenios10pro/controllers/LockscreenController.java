package com.quatalia.lockscreenios10pro.controllers;

import android.content.Context;

public class LockscreenController {
    public static LockscreenController getInstance(Context context) {
        return new LockscreenController();
    }

    public void startLockscreenService() {
    }

    public void stopLockscreenService() {
    }
}
