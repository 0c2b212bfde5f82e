package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp ads SDK: no ad network is here, so nothing is set up.
 */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
