package com.dev.flashnotification.purchase;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the billing client: no store is here, so it answers unpaid. Only a test's own
 * call to setPaidForTest makes it answer paid.
 */
public class Premiumer {
    private static boolean sPaid;
    private final PremiumerListener mListener;

    public Premiumer(Context context, PremiumerListener listener) {
        mListener = listener;
    }

    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    /** Reports onHideAds when paid, else onShowAds. */
    public void checkAdsState() {
        if (sPaid) {
            mListener.onHideAds();
        } else {
            mListener.onShowAds();
        }
    }

    /** Returns true when a purchase is enqueued, false when it is owned already. */
    public boolean purchase(Activity activity) {
        checkAdsState();
        return !sPaid;
    }
}
