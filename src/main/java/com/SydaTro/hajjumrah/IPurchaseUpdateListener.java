package com.SydaTro.hajjumrah;

/**
 * Told by HajjUmrahApplication.updateBillingAndSkuDetails whether the remove-ads product is owned.
 */
public interface IPurchaseUpdateListener {
    void updatePurchase(boolean purchased);
}
