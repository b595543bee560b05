/*
 * Vibrates the device for 100 milliseconds through the system vibrator; the app needs the VIBRATE
 * permission for this.
 */
package com.quatalia.lockscreenios10pro.utils;

import android.content.Context;
import android.os.Vibrator;

public class DeviceUtil {
    public static void runVibrate(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
    }
}
