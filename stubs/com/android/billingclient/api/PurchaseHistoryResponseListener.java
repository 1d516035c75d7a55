/*
 * Stand-in for Play Billing with the 3.x API the app calls (the served 4.0.0 lacks it). See
 * BillingClient.java.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
