package com.tordabex.easytouch2.activity.advertise;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the AdMob wrapper: no ad network is here. An interstitial reports closed at once,
 * so the action behind it goes on; banner and native containers stay empty.
 */
public class Admob {
    public Admob(Activity activity) {
    }

    public void showInterstitialAd(IAdListener listener) {
        listener.onAdClosed();
    }

    public void adBanner(LinearLayout container) {
    }

    public void showNativeAd(LinearLayout container) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
