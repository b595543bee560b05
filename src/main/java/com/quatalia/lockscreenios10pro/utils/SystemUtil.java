package com.quatalia.lockscreenios10pro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {
    public static void setBrightness(Activity activity, int value) {
    }

    public static int getBrightness(Context context) {
        return 0;
    }

    public static boolean isFlashSupported(PackageManager packageManager) {
        return false;
    }

    public static void toggleWiFi(Context context, boolean on) {
    }

    public static void setBluetooth(boolean on) {
    }

    public static void setAutoOrientationEnabled(Context context, boolean on) {
    }

    public static void setSilentEnable(Context context, boolean on) {
    }

    public static void setAirPlaneMode(Context context, boolean on) {
    }

    public static boolean isWifiEnble(Context context) {
        return false;
    }

    public static boolean isBluetoothEnble() {
        return false;
    }

    public static boolean isAutoOrientaitonEnable(Context context) {
        return false;
    }

    public static boolean isSilentEnable(Context context) {
        return false;
    }
}
