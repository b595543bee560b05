// Stand-in for the ad SDK's click handler b (com.lib.rose.hopeso): no ads, a click closes the screen.
package com.lib.rose.hopeso;

import android.app.Activity;
import android.view.View;

public class b implements View.OnClickListener {

    private Activity mActivity;

    public b(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.finish();
    }
}
