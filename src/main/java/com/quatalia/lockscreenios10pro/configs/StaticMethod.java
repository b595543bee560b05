/*
 * Tells whether the screen has on-screen navigation keys by measuring the same display in two
 * ways.
 */
package com.quatalia.lockscreenios10pro.configs;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class StaticMethod {
    /**
     * True when the display's real size is larger than its usable size (on-screen navigation keys).
     */
    public static boolean hasSoftKeys(Context context, WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        // getRealMetrics counts the whole panel, while getMetrics leaves out what the system keeps
        // for itself, such as a navigation bar. For example, a real size of 1080x1920 against a
        // usable size of 1080x1794 gives true.
        display.getRealMetrics(realMetrics);
        DisplayMetrics usableMetrics = new DisplayMetrics();
        display.getMetrics(usableMetrics);
        return realMetrics.widthPixels > usableMetrics.widthPixels
                || realMetrics.heightPixels > usableMetrics.heightPixels;
    }
}
