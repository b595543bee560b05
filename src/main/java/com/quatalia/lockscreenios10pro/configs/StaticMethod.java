package com.quatalia.lockscreenios10pro.configs;

import android.content.Context;
import android.view.WindowManager;

public class StaticMethod {
    public static boolean hasSoftKeys(Context context, WindowManager windowManager) {
        return false;
    }
}
