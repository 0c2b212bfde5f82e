package com.tordabex.easytouch2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dev.flashnotification.purchase.Premiumer;
import com.dev.flashnotification.purchase.PremiumerListener;
import com.tordabex.easytouch2.activity.advertise.Admob;

/**
 * Base of the screens that show ads. It creates the ad helper and the billing client, and asks
 * the billing state once the screen is laid out, so onShowAds and onHideAds find their views.
 */
public abstract class ActivityBase extends AppCompatActivity implements PremiumerListener {
    protected Admob mAdmob;
    protected Premiumer mPremiumer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdmob = new Admob(this);
        mPremiumer = new Premiumer(this, this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mPremiumer.checkAdsState();
    }
}
