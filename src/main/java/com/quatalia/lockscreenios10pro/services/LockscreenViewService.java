package com.quatalia.lockscreenios10pro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

public class LockscreenViewService extends Service {
    private static LockscreenViewService mInstance;
    public WindowManager mWindowManager;

    public static LockscreenViewService getInstance() {
        return mInstance;
    }

    public void visibleLock(boolean visible) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
