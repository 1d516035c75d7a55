/*
 * Stand-in for Play Billing with the 3.x API the app calls (the served 4.0.0 lacks it). See
 * BillingClient.java.
 */
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
