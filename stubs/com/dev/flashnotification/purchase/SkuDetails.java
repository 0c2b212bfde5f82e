package com.dev.flashnotification.purchase;

/**
 * Stand-in for the billing library's product details; no store is here, so none is made.
 */
public class SkuDetails {
}
