package com.tordabex.easytouch2.activity.advertise;

/**
 * Told when an interstitial ad is closed, so that the action it stood before can go on.
 */
public interface IAdListener {
    void onAdClosed();
}
