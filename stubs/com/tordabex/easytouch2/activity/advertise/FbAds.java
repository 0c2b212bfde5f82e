package com.tordabex.easytouch2.activity.advertise;

import android.app.Activity;

/**
 * Stand-in for the Facebook ads wrapper: no ad network is here, so it shows nothing.
 */
public class FbAds {
    public FbAds(Activity activity) {
    }

    public void destroy() {
    }
}
