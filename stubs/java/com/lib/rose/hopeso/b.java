// Stand-in for the ad SDK's click handler b (com.lib.rose.hopeso): no ads, a click closes the screen, as a does.
package com.lib.rose.hopeso;

import android.app.Activity;

public class b extends a {

    public b(Activity activity) {
        super(activity);
    }
}
