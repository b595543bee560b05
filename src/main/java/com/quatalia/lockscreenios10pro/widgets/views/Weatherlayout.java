package com.quatalia.lockscreenios10pro.widgets.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Weatherlayout extends LinearLayout {
    public Weatherlayout(Context context) {
        super(context);
    }

    public static Weatherlayout fromXml(Context context, ViewGroup container) {
        return new Weatherlayout(context);
    }

    public void openLayout() {
    }

    public void closeLayout() {
    }
}
