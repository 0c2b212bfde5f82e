package com.dev.flashnotification.purchase;

/**
 * Stand-in for the billing library's purchase record; no store is here, so none is made.
 */
public class Purchase {
}
