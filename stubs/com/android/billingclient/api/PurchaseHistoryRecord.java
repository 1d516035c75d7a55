/*
 * Stand-in for Play Billing with the 3.x API the app calls (the served 4.0.0 lacks it). See
 * BillingClient.java.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A past purchase, read from the JSON the store sends. */
public class PurchaseHistoryRecord {

    private final JSONObject json;

    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return json.optString("productId");
    }
}
