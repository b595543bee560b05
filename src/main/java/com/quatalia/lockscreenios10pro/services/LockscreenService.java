/*
 * A background service whose only work is a screen-off receiver, registered in onCreate and
 * unregistered in onDestroy. Each screen-off broadcast sends a start command to
 * LockscreenViewService. That service builds the overlay on its first start and shows it again on
 * later starts through onStartCommand. The service offers no binding.
 */
package com.quatalia.lockscreenios10pro.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the screen lock is on: shows the lock (LockscreenViewService) each time the screen
 * turns off.
 */
public class LockscreenService extends Service {
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starting LockscreenViewService while it runs does not create a second one; it only
            // calls its onStartCommand again.
            startService(new Intent(context, LockscreenViewService.class));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
