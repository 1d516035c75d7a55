/*
 * Hosts two favorites lists in swipeable tabs under a toolbar with an up arrow: one
 * FavoriteFragment for the Hajj guide (guideType 1) and one for the Umrah guide (guideType 2). It
 * registers with EventBus in onCreate so that a purchase event can record the purchase. It
 * unregisters in closeScreen, which both the up arrow and back go through. On every resume it
 * loads a native ad into a placeholder when online and not purchased, retrying failed loads up to
 * a counter limit.
 */
package com.SydaTro.hajjumrah;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.SydaTro.hajjumrah.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoriteTabActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter adapter;
    private FrameLayout frameLayout;
    private RelativeLayout layoutAdv;

    /**
     * Counts failed native ad loads for this activity instance; it is never reset, so all resumes
     * share the same retry budget.
     */
    private int adFailedToLoadCounter = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_tab);
        EventBus.getDefault().register(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_favorite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> closeScreen());

        // Fetches billing details only if the application has not loaded them yet; the callback
        // ignores the result.
        if (HajjUmrahApplication.mBillingClient == null || HajjUmrahApplication.mSkuDetails == null) {
            HajjUmrahApplication.updateBillingAndSkuDetails(new IPurchaseUpdateListener() {
                @Override
                public void updatePurchase(boolean isPurchased) {

                }
            });
        }

        List<String> testDeviceIds = Arrays.asList(getString(R.string.test_device_id));
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // Applies the test device id to every later Mobile Ads request in the process.
        MobileAds.setRequestConfiguration(configuration);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        layoutAdv = findViewById(R.id.layoutAdv);
        frameLayout = findViewById(R.id.fl_adplaceholder);

        adapter = new TabAdapter(getSupportFragmentManager());

        FavoriteFragment hajjFavoriteFragment = new FavoriteFragment();
        FavoriteFragment umrahFavoriteFragment = new FavoriteFragment();

        // Each fragment gets its own arguments bundle, because FavoriteFragment reads guideType
        // from it in onCreate and requires it.
        Bundle hajjGuideBundle = new Bundle();
        Bundle umrahGuideBundle = new Bundle();
        hajjGuideBundle.putInt("guideType", 1);
        umrahGuideBundle.putInt("guideType", 2);

        hajjFavoriteFragment.setArguments(hajjGuideBundle);
        umrahFavoriteFragment.setArguments(umrahGuideBundle);

        // Tabs appear in the order they are added, Hajj first and then Umrah, with titles from
        // string resources.
        adapter.addFragment(hajjFavoriteFragment, getString(R.string.title_hajj_guide));
        adapter.addFragment(umrahFavoriteFragment, getString(R.string.title_umrah_guide));

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


    }

    private void closeScreen() {
        // Unregistering here pairs with the register call in onCreate; leaving through this method,
        // or onDestroy when the system ends the activity, ends the purchase subscription.
        EventBus.getDefault().unregister(this);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the up arrow, so the EventBus registration is released.
        closeScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        myActionMenuItem.setVisible(false);


        return super.onCreateOptionsMenu(menu);
    }


    /**
     * When option is selcted this is called
     *
     * @param item istance of Menu item
     * @return true if the item was handled here, otherwise the super class result
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_information:
                Utils.changeFlags();
                startActivity(new Intent(FavoriteTabActivity.this, InformationActivity.class));
                overridePendingTransition(0, 0);
                return true;

            case R.id.action_search:
                Utils.changeFlags();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called by EventBus when a purchase event is posted while this activity is registered. It
     * stores the purchased state, which the next onResume checks before loading an ad.
     */
    @Subscribe
    public void onMessageEvent(HajjUmrahEvents.PurchasedEvents event) {

        Utils.setUserPurchased(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HajjUmrahApplication.setLanguageToApp(this);
        // Ads load only with a network connection and for users who have not purchased; otherwise
        // the ad container is hidden.
        if (Utils.hasConnection(this) && !Utils.isUserPurchased(this)) {
            displayNativeAdvancedAd();
        } else {
            layoutAdv.setVisibility(View.GONE);
        }
    }

    private void displayNativeAdvancedAd() {
        List<String> testDeviceIds = Arrays.asList(getString(R.string.test_device_id));
        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds);


        // Native ad loader bound to the app's ad unit id; each call builds a new loader and
        // request.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));

        // Shows the loaded native ad in the placeholder.
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            UnifiedNativeAdView adView = null;
            try {
                // The ad view is inflated, filled and swapped into the placeholder, replacing any
                // earlier ad. Any exception is caught and printed so a bad layout or asset does
                // not crash the screen.
                adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.small_nativead_homescreen, null);
                populateAppInstallAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).build();


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries by calling this method again while the counter is at most
                // Utils.NATIVE_BANNER_AD_COUNT. Because the check uses <= and the counter starts
                // at 0, a limit of 2 allows three retries, after counter values 0, 1 and 2.
                if (adFailedToLoadCounter <= Utils.NATIVE_BANNER_AD_COUNT) {
                    displayNativeAdvancedAd();
                    adFailedToLoadCounter++;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        }).build();

        //Make AdRequest request
        AdRequest adRequest = new AdRequest.Builder().build();

        //Load Ad using adLoader
        adLoader.loadAd(adRequest);

    }

    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Assigns the layout's headline, body, button and icon views to their ad roles before any
        // text is set.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setMediaView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Set the media view.
        MediaView mediaView = adView.getMediaView();
        // The icon slot is a MediaView, so it receives the ad's media content and is scaled with
        // FIT_CENTER.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        // setNativeAd comes last so the SDK registers the ad against the views assigned above.
        adView.setNativeAd(nativeAd);
    }
}
