/*
 * Activity that, when created, inflates its layout and attaches click listeners to two of its
 * views, each listener constructed with this activity.
 */
package com.lib.rose.hopeso;

import android.app.Activity;
import android.os.Bundle;

import cn.pedant.SweetAlert.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the base Activity setup first, as Android requires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_action_bar_title_item);

        findViewById(com.quatalia.lockscreenios10pro.R.style.Widget_Design_TabLayout).setOnClickListener(new a(this));

        findViewById(R.style.Base_Theme_AppCompat_DialogWhenLarge).setOnClickListener(new b(this));
    }
}
