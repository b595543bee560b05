package com.quatalia.lockscreenios10pro.utils;

import android.content.Context;

public class DpiUtil {
    public static float dipToPx(Context context, float value) {
        return value;
    }
}
