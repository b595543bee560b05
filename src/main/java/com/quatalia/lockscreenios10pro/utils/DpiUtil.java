/*
 * Converts density-independent pixels to pixels for the display of the given context. For example,
 * 10 dp on a screen with density 3.0 gives 30.0.
 */
package com.quatalia.lockscreenios10pro.utils;

import android.content.Context;
import android.util.TypedValue;

public class DpiUtil {
    public static float dipToPx(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
