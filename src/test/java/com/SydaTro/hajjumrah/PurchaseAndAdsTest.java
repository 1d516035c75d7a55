/*
 * Tests the ad-removal purchase and the ads it controls. A purchase is completed by passing a
 * hand-built Purchase to the application's onPurchasesUpdated, which then updates every open
 * screen. Native ads are checked through the fl_adplaceholder slot, whose headline reads "Test ad"
 * once filled. Interstitials are checked through static flags in Utils, which tests reset between
 * steps with Utils.changeFlags.
 */
package com.SydaTro.hajjumrah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.SydaTro.hajjumrah.util.Utils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PurchaseAndAdsTest extends AppTestCase {

    private static NavigationView drawer(MainActivity main) {
        return main.findViewById(R.id.nav_view);
    }

    /**
     * The same connectivity broadcast the download tests use; it also triggers ad loading here.
     */
    private static void comeOnline(android.app.Activity screen) {
        screen.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * An empty slot gives null, so a missing ad can be told apart from a filled one; otherwise it
     * reads the headline of the inflated ad view.
     */
    private static String adHeadline(android.app.Activity screen) {
        FrameLayout slot = screen.findViewById(R.id.fl_adplaceholder);
        return slot.getChildCount() == 0 ? null : ((TextView) slot.findViewById(R.id.appinstall_headline)).getText().toString();
    }

    /** What Play Billing hands the app once the user has paid: only a test does this. */
    private static void completePurchase() throws Exception {
        // The JSON carries the ad-removal SKU from Utils, and the result code OK marks the update
        // as successful.
        Purchase paid = new Purchase("{\"productId\":\"" + Utils.ITEM_SKU_ADREMOVAL
                + "\",\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}", "signature");
        ((HajjUmrahApplication) RuntimeEnvironment.getApplication()).onPurchasesUpdated(
                new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(paid));
        // Runs the UI updates that the purchase event queues.
        idle();
    }

    @Test
    public void removeAdsOffersTheProductAndAPurchaseHidesTheAdsEverywhere() throws Exception {
        MainActivity main = startMain();
        drawer(main).getMenu().performIdentifierAction(R.id.nav_remove_ads, 0);
        InAppBillingActivity billing = follow(main, InAppBillingActivity.class);
        assertTrue(((TextView) billing.findViewById(R.id.productTV)).getText().toString().startsWith(Utils.ITEM_SKU_ADREMOVAL));

        billing.findViewById(R.id.buyBtn).performClick();
        idle();
        // Tapping Buy alone does not mark the user as paid; only the purchase update below does.
        assertFalse(Utils.isUserPurchased(main));

        completePurchase();
        assertTrue(Utils.isUserPurchased(main));
        // The one update reaches both screens: the billing screen finishes, and the main screen
        // hides the drawer item and the ad layout.
        assertTrue(billing.isFinishing());
        assertFalse(drawer(main).getMenu().findItem(R.id.nav_remove_ads).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.layoutAdv).getVisibility());
    }

    @Test
    public void screensRecreatedByTheSystemNoLongerTakePurchaseEvents() {
        startMain();
        recreateAndCheckTheBus(Robolectric.buildActivity(MainActivity.class));
        recreateAndCheckTheBus(Robolectric.buildActivity(FavoriteTabActivity.class));
        recreateAndCheckTheBus(Robolectric.buildActivity(DetailScreenActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("hajjumrah://guide/detail?topic=1"))));
    }

    /**
     * After recreate, the old instance must be off the EventBus and the new one on it. An old
     * instance left registered would still receive purchase events.
     */
    private static void recreateAndCheckTheBus(ActivityController<?> screen) {
        Object old = screen.setup().get();
        screen.recreate();
        assertFalse(EventBus.getDefault().isRegistered(old));
        assertTrue(EventBus.getDefault().isRegistered(screen.get()));
    }

    @Test
    public void removeAdsNeedsTheNetworkAndTheDetailMenuOffersItToo() {
        MainActivity main = startMain();
        // Offline, the drawer item only shows a toast and starts nothing.
        setOnline(false);
        drawer(main).getMenu().performIdentifierAction(R.id.nav_remove_ads, 0);
        assertEquals("You are not connected to Internet!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        setOnline(true);
        DetailScreenActivity detail = DetailTest.openTopic(0, 0);
        shadowOf(detail).clickMenuItem(R.id.action_remove_ads);
        assertEquals(InAppBillingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdFillsTheSlotsWhenOnlineAndUnpaidAndRetriesAFailure() throws Exception {
        MainActivity main = startMain();
        comeOnline(main);
        assertEquals("Test ad", adHeadline(main));

        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        assertEquals("Test ad", adHeadline(settings));

        FavoriteTabActivity favourites = start(FavoriteTabActivity.class, new Intent());
        assertEquals("Test ad", adHeadline(favourites));
        ((FrameLayout) favourites.findViewById(R.id.fl_adplaceholder)).removeAllViews();
        favourites.onResume();
        setOnline(false);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the answer comes offline: a failure
        // The failure leaves the slot empty; going online and running the looper fills it again.
        assertEquals(null, adHeadline(favourites));
        setOnline(true);
        idle();
        assertEquals("Test ad", adHeadline(favourites));

        completePurchase();
        // A screen opened after the purchase hides its ad layout and never fills the slot.
        FavoriteTabActivity paid = start(FavoriteTabActivity.class, new Intent());
        assertEquals(View.GONE, paid.findViewById(R.id.layoutAdv).getVisibility());
        assertEquals(null, adHeadline(paid));
    }

    @Test
    public void everyEighthTopicChangeShowsTheInterstitialUnlessPaid() throws Exception {
        DetailScreenActivity detail = DetailTest.openTopic(0, 0);
        // Alternating right and left moves between the first two topics: clicks 0, 2, 4 and 6 go
        // right and 1, 3 and 5 go left, seven changes in all, which is not yet enough for an ad.
        for (int i = 0; i < 7; i++) {
            detail.findViewById(i % 2 == 0 ? R.id.right : R.id.left).performClick();
        }
        assertFalse(Utils.isLoadingAdShow);
        // The eighth change raises isLoadingAdShow, and the shared interstitial from
        // Utils.getExitAds is no longer loaded.
        detail.findViewById(R.id.right).performClick();
        assertTrue(Utils.isLoadingAdShow);
        assertFalse(Utils.getExitAds().isLoaded());

        Utils.changeFlags();
        completePurchase();
        // Eighteen more changes, enough for two cycles of eight, must not raise the flag once
        // paid.
        for (int i = 0; i < 18; i++) {
            detail.findViewById(i % 2 == 0 ? R.id.left : R.id.right).performClick();
        }
        assertFalse(Utils.isLoadingAdShow);
    }
}
