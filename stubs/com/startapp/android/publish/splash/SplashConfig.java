package com.startapp.android.publish.splash;

/**
 * Stand-in for the StartApp splash settings: StartAppAd shows no splash, so they are not kept.
 */
public class SplashConfig {
    public enum Theme { USER_DEFINED }

    public enum Orientation { PORTRAIT }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layout) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
