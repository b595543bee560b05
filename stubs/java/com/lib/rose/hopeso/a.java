// Stand-in for the ad SDK's click handler a (com.lib.rose.hopeso): no ads, a click closes the screen.
package com.lib.rose.hopeso;

import android.app.Activity;
import android.view.View;

public class a implements View.OnClickListener {

    private Activity mActivity;

    public a(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
