package com.quatalia.lockscreenios10pro.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;

import com.quatalia.lockscreenios10pro.services.LockscreenViewService;
import com.quatalia.lockscreenios10pro.utils.SharedPreferencesUtil;

/**
 * Opens the camera, the timer, the calculator or the airplane mode settings from the lock
 * ("key_start"). With a passcode the overlay only hides: ILockMainActivity stays under the opened
 * app and asks for the passcode when the user comes back. Without one the lock closes.
 */
public class ILockActionActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this activity, so a
     * newer instance is not wiped when an older one is destroyed.
     */
    private static ILockActionActivity mInstance;

    public static ILockActionActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        // With no overlay service running there is nothing to hide, and the shortcut still opens.
        if (LockscreenViewService.getInstance() != null) {
            // getpreferences answers "0" for a key that was never saved, so a passcode that was
            // never set does not count as "Yes".
            if (SharedPreferencesUtil.getpreferences(this, "SetPasscode").equalsIgnoreCase("Yes")) {
                LockscreenViewService.getInstance().visibleLock(false);
            } else {
                LockscreenViewService.getInstance().closeLock();
            }
        }
        // The overlay is dealt with before the target app starts, so the target is not covered. A
        // missing or unknown "key_start" starts nothing, and the activity still finishes.
        String keyStart = getIntent().getStringExtra("key_start");
        if ("camera".equals(keyStart)) {
            startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        } else if ("alarm".equals(keyStart)) {
            startActivity(new Intent(AlarmClock.ACTION_SET_TIMER));
        } else if ("calculator".equals(keyStart)) {
            startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
        } else if ("airplane".equals(keyStart)) {
            startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
        }
        // The activity has no layout and finishes straight away, leaving the opened app in front.
        onFinish();
    }

    public void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }
    }
}
