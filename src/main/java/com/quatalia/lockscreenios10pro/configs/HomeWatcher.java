/*
 * Turns the system's close-system-dialogs broadcast into Home callbacks. startWatch registers the
 * inner receiver, which reads the broadcast's "reason" extra and calls the listener, and stopWatch
 * unregisters it. The two calls must pair on the same instance: unregistering a receiver that is
 * not registered throws IllegalArgumentException. The listener may be set before or after
 * startWatch, and broadcasts that arrive while none is set are dropped.
 */
package com.quatalia.lockscreenios10pro.configs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quatalia.lockscreenios10pro.callbacks.OnHomePressedListener;

/**
 * Tells its listener when Home is pressed ("homekey") or held for the recent apps ("recentapps"),
 * which the system announces with ACTION_CLOSE_SYSTEM_DIALOGS.
 */
public class HomeWatcher {
    private Context mContext;
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (mListener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                mListener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                mListener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        mContext.unregisterReceiver(mReceiver);
    }
}
