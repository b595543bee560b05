// Stand-in for the ad SDK's ConnectionNet (com.lib.rose.hopeso.comon): fetches and shows nothing.
package com.lib.rose.hopeso.comon;

import android.content.Context;

public class ConnectionNet {

    public static void runSer(Context context) {
    }
}
