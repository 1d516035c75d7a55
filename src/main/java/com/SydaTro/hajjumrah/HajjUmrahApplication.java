/*
 * Sets up Firebase and Realm when the process starts and keeps the billing client and remove-ads
 * product in static fields that screens read directly. updateBillingAndSkuDetails builds the
 * client once from the static instance, connects, loads the product and reports ownership to its
 * listener. Purchase updates come back to this same object through onPurchasesUpdated. Screens
 * call setLanguageToApp on resume.
 */
package com.SydaTro.hajjumrah;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.SydaTro.hajjumrah.util.Utils;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.FirebaseApp;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts Firebase and the database, applies the app language, and keeps the billing client with
 * the remove-ads product for every screen. A completed remove-ads purchase is acknowledged,
 * stored and posted as HajjUmrahEvents.PurchasedEvents.
 */
public class HajjUmrahApplication extends Application implements PurchasesUpdatedListener {

    public static BillingClient mBillingClient;
    /**
     * Holds the first product returned for the remove-ads SKU; it stays null until a query
     * succeeds and keeps its earlier value if a later query fails.
     */
    public static SkuDetails mSkuDetails;
    private static HajjUmrahApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Clears the shared billing state so each new application object starts without a client
        // or product from an earlier one.
        mBillingClient = null;
        mSkuDetails = null;
        FirebaseApp.initializeApp(this);
        Realm.init(this);
    }

    public static void setLanguageToApp(Context context) {
        Locale locale = new Locale(Utils.getLanguage(context));
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Connects billing, loads the remove-ads SkuDetails into mSkuDetails and tells the listener
     * whether the product is owned.
     */
    public static void updateBillingAndSkuDetails(IPurchaseUpdateListener listener) {
        // The client is built only once and then reused; setListener makes this application object
        // receive every purchase update.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(instance).setListener(instance)
                    .enablePendingPurchases().build();
        }
        // A connection is started on every call. If setup does not return OK, or the service
        // disconnects, the listener is never called.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(Utils.ITEM_SKU_ADREMOVAL))
                        .setType(BillingClient.SkuType.INAPP).build();
                mBillingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        mSkuDetails = skuDetailsList.get(0);
                    }
                    // Runs even when the product query fails, so once setup has succeeded the
                    // listener always learns ownership, even though mSkuDetails may still be null.
                    listener.updatePurchase(isRemoveAdsOwned());
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Reads the client's cached in-app purchases; a null list counts as not owned.
     */
    private static boolean isRemoveAdsOwned() {
        List<Purchase> purchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (isRemoveAds(purchase)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A pending purchase has the right SKU but a different state, so it does not count as owned.
     */
    private static boolean isRemoveAds(Purchase purchase) {
        return Utils.ITEM_SKU_ADREMOVAL.equals(purchase.getSku())
                && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A non-OK result, such as a cancelled flow, changes nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (isRemoveAds(purchase)) {
                // Acknowledges only once. The acknowledgement result is not examined, and the user
                // is marked as purchased straight away.
                if (!purchase.isAcknowledged()) {
                    mBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> {
                    });
                }
                Utils.setUserPurchased(this);
                EventBus.getDefault().post(new HajjUmrahEvents.PurchasedEvents());
            }
        }
    }
}
