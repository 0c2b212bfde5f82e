package com.tordabex.easytouch2.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened by a push message: the store page of the message's packageApp, or the main screen when
 * the message names none.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageApp = getIntent().getStringExtra("packageApp");
        if (packageApp == null) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageApp)));
        }
        finish();
    }
}
