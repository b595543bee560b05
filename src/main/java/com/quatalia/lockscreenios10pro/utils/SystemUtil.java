/*
 * Static helpers that read and change system settings for the control panel: brightness, Wi-Fi,
 * Bluetooth, auto-rotation, ringer mode, flash support, and a route to the airplane mode settings.
 * Writes to Settings.System go through canWriteSettings and are skipped without notice when the
 * app lacks that right. The other switches call the system managers directly. No helper keeps
 * state between calls.
 */
package com.quatalia.lockscreenios10pro.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.quatalia.lockscreenios10pro.screens.ILockActionActivity;

/**
 * The system switches behind the lock screen's control panel.
 */
public class SystemUtil {
    /**
     * Brightness 0..255: the activity's window at once, and the system setting when the app may
     * write it (from Android 6 the user grants that in the system settings).
     */
    public static void setBrightness(Activity activity, int value) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // 0 to 255 becomes 0.0 to 1.0 for the window, so 128 gives about 0.50. The window's own
        // brightness applies even when the system write is skipped.
        layoutParams.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(layoutParams);
        if (canWriteSettings(activity)) {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        }
    }

    public static int getBrightness(Context context) {
        // The default 0 is returned only when the setting is missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static boolean isFlashSupported(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static void toggleWiFi(Context context, boolean on) {
        getWifiManager(context).setWifiEnabled(on);
    }

    public static boolean isWifiEnble(Context context) {
        return getWifiManager(context).isWifiEnabled();
    }

    public static void setBluetooth(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter. In that case this call does nothing,
        // and isBluetoothEnble reports off.
        if (adapter == null) {
            return;
        }
        if (on) {
            // enable and disable only start the change. The adapter switches later, so
            // isBluetoothEnble called right after may still report the old state.
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    public static boolean isBluetoothEnble() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void setAutoOrientationEnabled(Context context, boolean on) {
        if (canWriteSettings(context)) {
            // 1 lets the screen follow the sensor, and 0 locks its rotation.
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, on ? 1 : 0);
        }
    }

    public static boolean isAutoOrientaitonEnable(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * Silent means vibrate only, as a phone's mute switch does; full silence would need
     * Do Not Disturb access from Android 7.
     */
    public static void setSilentEnable(Context context, boolean on) {
        getAudioManager(context).setRingerMode(on ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
    }

    public static boolean isSilentEnable(Context context) {
        // Vibrate and silent both count as silent here; only normal ringing counts as not silent.
        return getAudioManager(context).getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Apps can't switch airplane mode since Android 4.2: this opens its settings instead, through
     * ILockActionActivity, which hides or closes the lock over them.
     */
    public static void setAirPlaneMode(Context context, boolean on) {
        Intent intent = new Intent(context, ILockActionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_start", "airplane");
        context.startActivity(intent);
    }

    private static boolean canWriteSettings(Context context) {
        // Below Android 6, declaring the permission is enough. From Android 6,
        // Settings.System.canWrite reports whether the user has granted it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    private static WifiManager getWifiManager(Context context) {
        // The Wi-Fi manager is taken from the application context, so an activity passed in is not
        // held by it.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
