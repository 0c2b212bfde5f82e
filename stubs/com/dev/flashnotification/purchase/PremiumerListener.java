/*
 * Premiumer's callbacks; the stubbed Premiumer fires only show and hide.
 */
package com.dev.flashnotification.purchase;

import android.content.Intent;

/**
 * Stand-in for the billing library's listener: what Premiumer reports.
 */
public interface PremiumerListener {
    void onShowAds();

    void onHideAds();

    void onBillingUnavailable();

    void onSkuDetails(SkuDetails details);

    void onSkuConsumed();

    void onFailedToConsumeSku();

    void onPurchaseSuccessful(Purchase purchase);

    void onPurchaseBadResult(int result, Intent data);

    void onPurchaseBadResponse(Intent data);

    void onPurchaseInvalidPayload(Purchase purchase, String expected, String actual);
}
