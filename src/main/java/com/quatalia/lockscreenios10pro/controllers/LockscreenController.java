/*
 * A thin wrapper that starts or stops LockscreenService with an explicit intent through the
 * context it holds. getInstance builds a new controller on each call, so callers share no state.
 * Starting a service that is already running only delivers another start command.
 */
package com.quatalia.lockscreenios10pro.controllers;

import android.content.Context;
import android.content.Intent;

import com.quatalia.lockscreenios10pro.services.LockscreenService;

/**
 * Starts and stops LockscreenService, which shows the lock each time the screen turns off.
 */
public class LockscreenController {
    private Context mContext;

    private LockscreenController(Context context) {
        mContext = context;
    }

    public static LockscreenController getInstance(Context context) {
        return new LockscreenController(context);
    }

    public void startLockscreenService() {
        mContext.startService(new Intent(mContext, LockscreenService.class));
    }

    public void stopLockscreenService() {
        mContext.stopService(new Intent(mContext, LockscreenService.class));
    }
}
