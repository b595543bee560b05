package com.quatalia.lockscreenios10pro.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LockscreenService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
