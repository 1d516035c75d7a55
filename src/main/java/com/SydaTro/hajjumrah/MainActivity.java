/*
 * Main screen that hosts the navigation drawer and the nav-host fragment. On creation it seeds the
 * Hajj and Umrah data into Realm, may jump straight to a detail topic named in the launch extras,
 * schedules the first local notification and may show a rating prompt. It then registers for
 * connectivity changes, and a native ad is requested only from networkAvailable, unless the user
 * is already marked as having bought ad removal. Purchase state arrives three ways: an EventBus
 * event, the billing client's cached purchases on resume, and the async purchase history. The
 * Realm instance, the receiver and the EventBus registration are released either on the
 * exit-screen path or in onDestroy.
 */
package com.SydaTro.hajjumrah;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.SydaTro.hajjumrah.model.HajjModel;
import com.SydaTro.hajjumrah.model.UmrahModel;
import com.SydaTro.hajjumrah.util.NetworkStateReceiver;
import com.SydaTro.hajjumrah.util.Utils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Built in onCreate and reused by onSupportNavigateUp, so the same set of top-level
     * destinations decides whether Up opens the drawer or navigates back.
     */
    private AppBarConfiguration mAppBarConfiguration;

    private Toolbar toolbar;
    private TextView appVersionTV;
    /**
     * Language read at creation; onResume compares it with the current setting and recreates the
     * activity when they differ.
     */
    private String localLanguage;

    /**
     * Ad container, hidden once a purchase is known or when there is no connection at the time ads
     * are checked.
     */
    private RelativeLayout layoutAdv;

    private DrawerLayout drawer;
    private NavigationView navigationView;

    /**
     * Obtained when the activity object is constructed, used for every query in onCreate, and
     * closed in onDestroy; Realm instances are bound to the thread that opened them.
     */
    private Realm realm = Realm.getDefaultInstance();

    /**
     * Instance kept only for setNotificationBasedOnCondition; the other Utils calls here are
     * static.
     */
    private Utils utils = new Utils();

    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    public static String TAG = MainActivity.class.getSimpleName();
    /**
     * Never reset, so it limits ad retries over the whole life of the activity; a retry starts
     * while it is at most NATIVE_BANNER_AD_COUNT, so with a count of 2 the values 0, 1 and 2 give
     * three retries in all.
     */
    private int adFailedToLoadCounter = 0;

    private FrameLayout frameLayout;

    /**
     * Set to null on the exit path so that onDestroy does not unregister it a second time.
     */
    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever locale it applies is in effect when the layout
        // is inflated.
        HajjUmrahApplication.setLanguageToApp(this);
        setContentView(R.layout.activity_main);
        // Needed for onMessageEvent to receive PurchasedEvents; matched by an unregister on the
        // exit path or in onDestroy.
        EventBus.getDefault().register(this);
        Utils.InitializeExitAd(this);
        localLanguage = Utils.getLanguage(this);
        // Billing client and SKU details live as statics on the application. The refresh result is
        // ignored here, but onResume and checkHistoryPurchase skip their checks while these are
        // null.
        if (HajjUmrahApplication.mBillingClient == null || HajjUmrahApplication.mSkuDetails == null) {
            HajjUmrahApplication.updateBillingAndSkuDetails(new IPurchaseUpdateListener() {
                @Override
                public void updatePurchase(boolean purchased) {

                }
            });
        }
        // Marks the device ID from resources as a test device; it has to be set before any ad
        // request, and the first request comes later from showAds.
        List<String> deviceIds = Arrays.asList(getString(R.string.test_device_id));
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(deviceIds)
                .build();
        MobileAds.setRequestConfiguration(configuration);
        toolbar = findViewById(R.id.toolbar);
        appVersionTV = findViewById(R.id.version);
        layoutAdv = findViewById(R.id.layoutAdv);
        frameLayout = findViewById(R.id.fl_adplaceholder);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns a bar only after setSupportActionBar has been called above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        appVersionTV.setText("v.1.0 (7)");
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> shareTheApp());
        // Destinations listed here count as top level, so the toolbar shows the drawer toggle on
        // them rather than a back arrow.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_favorite, R.id.nav_setting,
                R.id.nav_policy, R.id.nav_terms, R.id.nav_share, R.id.nav_rate, R.id.nav_contact)
                .setDrawerLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Runs after setupWithNavController: each item listener returns true, which consumes the
        // click before NavigationView's own navigation handling.
        handledNavigationDrawerItemClick();

        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                // When the drawer starts settling while not yet reported as open, changeFlags
                // runs; settling toward a fully open drawer is not matched.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    if (!drawer.isDrawerOpen(GravityCompat.START)) {
                        Utils.changeFlags();
                    }
                }
            }
        });

        // Seeding runs before the launch-intent lookup below, which queries these same tables.
        Utils.checkAndStoreInitialHajjData(this, realm);
        Utils.checkAndStoreInitialUmrahData(this, realm);

        // Open the topic passed in the launch intent
        if (getIntent().hasExtra("topic") && getIntent().hasExtra("guide")) {
            // Both extras are read as strings and parsed as integers, so a non-numeric value
            // throws NumberFormatException and creation fails.
            String topicId = getIntent().getExtras().getString("topic");
            String guideType = getIntent().getExtras().getString("guide");

            // Guide 1 selects the Hajj table and guide 2 the Umrah table; any other value opens
            // nothing.
            if (guideType != null && (Integer.parseInt(guideType) == 1)) {
                HajjModel item = realm.where(HajjModel.class).equalTo("id", Integer.valueOf(topicId)).findFirst();
                RealmResults<HajjModel> realmResults = realm.where(HajjModel.class).findAll();
                if (item != null) {
                    // Position is the item's index in findAll order: if the matching id is the
                    // third row, position becomes 2.
                    int position = 0;
                    for (int i = 0; i < realmResults.size(); i++) {
                        if (realmResults.get(i).getId() == item.getId()) {
                            position = i;
                            break;
                        }
                    }
                    Utils.changeFlags();
                    // Detached copy, so Gson serializes plain field values rather than a
                    // Realm-managed proxy; the detail screen receives it as a JSON string.
                    HajjModel obj = realm.copyFromRealm(item);

                    Intent intent = new Intent(this, DetailScreenActivity.class);
                    intent.putExtra("item", new Gson().toJson(obj));
                    intent.putExtra("position", position);
                    intent.putExtra("isFromFavorite", false);
                    intent.putExtra("guideType", Integer.parseInt(guideType));
                    startActivity(intent);
                    // Zero resources turn off the transition animation; the same call follows the
                    // other startActivity calls in this class.
                    overridePendingTransition(0, 0);
                } else {
                    Toast.makeText(this, getString(R.string.message_topic_not_available), Toast.LENGTH_LONG).show();
                }
            } else if (guideType != null && (Integer.parseInt(guideType) == 2)) {
                // Umrah branch, which works the same way as the Hajj branch above but on
                // UmrahModel.
                UmrahModel item = realm.where(UmrahModel.class).equalTo("id", Integer.valueOf(topicId)).findFirst();
                RealmResults<UmrahModel> realmResults = realm.where(UmrahModel.class).findAll();
                if (item != null) {
                    int position = 0;
                    for (int i = 0; i < realmResults.size(); i++) {
                        if (realmResults.get(i).getId() == item.getId()) {
                            position = i;
                            break;
                        }
                    }
                    Utils.changeFlags();
                    UmrahModel obj = realm.copyFromRealm(item);

                    Intent intent = new Intent(this, DetailScreenActivity.class);
                    intent.putExtra("item", new Gson().toJson(obj));
                    intent.putExtra("position", position);
                    intent.putExtra("isFromFavorite", false);
                    intent.putExtra("guideType", Integer.parseInt(guideType));
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                } else {
                    Toast.makeText(this, getString(R.string.message_topic_not_available), Toast.LENGTH_LONG).show();
                }
            }
        }

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, instanceIdResult -> {
                    String newToken = instanceIdResult.getToken();
                    Log.e("Updated Token", newToken);
                });

        alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, LocalNotificationReceiver.class);

        // Broadcast aimed at LocalNotificationReceiver, handed to Utils together with the
        // AlarmManager for scheduling.
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        // Schedules only on the first run; the flag is set at the end of onCreate, after this
        // check.
        if (Utils.isFirstTimeNotification(this)) {
            utils.setNotificationBasedOnCondition(this, alarmMgr, alarmIntent);
        }

        // Reads the count before this launch's increment further down. The dialog cannot be
        // cancelled, so the user must choose Later, Rate or Don't remind.
        if (Utils.getRattingCount(this) >= Utils.RATTING_COUNT) {
            if (!Utils.isDoNotRemind(this)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.message_app_ratting_description)
                        .setCancelable(false)
                        .setNegativeButton(R.string.btn_ratting_dialog_later, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(R.string.btn_ratting_dialog_rate_now, (dialog, which) -> {
                            dialog.dismiss();
                            try {
                                // The market URI opens the store app; if no activity handles it,
                                // the catch retries with the web URL.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        })
                        .setNeutralButton(R.string.btn_ratting_dialog_dont_remind_again, (dialog, which) -> {
                            dialog.dismiss();
                            // Stops all future prompts, whereas Later only dismisses, so the
                            // prompt returns on the next creation while the count stays at or
                            // above the threshold.
                            Utils.setDoNotRemind(this);
                        })
                        .show();
            }
        }

        Utils.incrementRatting(this);
        Utils.setFirstTimeNotification(this);

        // Registered last, after the rest of setup. Ads are requested only through
        // networkAvailable, so loading waits on this receiver's report.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
    }

    /**
     * Plain-text share chooser with the app name as subject, used by both the floating button and
     * the drawer's share item.
     */
    private void shareTheApp() {
        Utils.changeFlags();
        String textToSend = getString(R.string.message_share_content);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share_text)));
    }

    @Subscribe
    public void onMessageEvent(HajjUmrahEvents.PurchasedEvents event) {
        Utils.setUserPurchased(MainActivity.this);
        navigationView.getMenu().findItem(R.id.nav_remove_ads).setVisible(false);
        layoutAdv.setVisibility(View.GONE);
    }

    /**
     * Hides the container when offline or purchased, so no ad request is made in those cases.
     */
    private void showAds() {
        if (Utils.hasConnection(this) && !Utils.isUserPurchased(this)) {
            displayNativeAdvancedAd();
        } else {
            layoutAdv.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one native ad. On load, a fresh view is inflated, filled and swapped into the
     * placeholder; on failure, the method calls itself again until the retry counter runs out.
     */
    private void displayNativeAdvancedAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            try {
                UnifiedNativeAdView unifiedNativeAdView;
                unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.small_nativead_homescreen, null);
                populateAppInstallAdView(unifiedNativeAd, unifiedNativeAdView);
                // Clearing first keeps at most one ad view in the placeholder when a later load
                // succeeds.
                frameLayout.removeAllViews();
                frameLayout.addView(unifiedNativeAdView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).build();
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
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
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Registers the asset views, fills them, and calls setNativeAd last so the SDK links the ad to
     * the views registered before it. The inflated layout must supply a TextView, TextView, Button
     * and MediaView under these ids, or the casts throw.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAppInstallAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setMediaView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        adView.getMediaView().setMediaContent(nativeAppInstallAd.getMediaContent());
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Each listener closes the drawer first and returns true, which replaces navigation-graph
     * handling for these items.
     */
    private void handledNavigationDrawerItemClick() {
        navigationView.getMenu().findItem(R.id.nav_remove_ads).setOnMenuItemClickListener(item -> {
            drawer.closeDrawer(GravityCompat.START);
            // The billing screen opens only when online; otherwise only a toast is shown.
            if (Utils.hasConnection(this)) {
                Intent intent = new Intent(MainActivity.this, InAppBillingActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            } else {
                Toast.makeText(MainActivity.this, "You are not connected to Internet!", Toast.LENGTH_SHORT).show();
            }
            return true;
        });

        navigationView.getMenu().findItem(R.id.nav_setting).setOnMenuItemClickListener(item -> {
            drawer.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            return true;
        });

        navigationView.getMenu().findItem(R.id.nav_favorite).setOnMenuItemClickListener(item -> {
            drawer.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(MainActivity.this, FavoriteTabActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            return true;
        });

        navigationView.getMenu().findItem(R.id.nav_policy).setOnMenuItemClickListener(item -> {
            drawer.closeDrawer(GravityCompat.START);
            String url = getString(R.string.privacy_policy);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            return true;
        });

        navigationView.getMenu().findItem(R.id.nav_terms).setOnMenuItemClickListener(item -> {
            drawer.closeDrawer(GravityCompat.START);
            String url = getString(R.string.terms_condition);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            return true;
        });

        navigationView.getMenu().findItem(R.id.nav_share).setOnMenuItemClickListener(item -> {
            drawer.closeDrawer(GravityCompat.START);
            shareTheApp();
            return true;
        });

        navigationView.getMenu().findItem(R.id.nav_rate).setOnMenuItemClickListener(item -> {
            drawer.closeDrawer(GravityCompat.START);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
            return true;
        });

        navigationView.getMenu().findItem(R.id.nav_contact).setOnMenuItemClickListener(item -> {
            drawer.closeDrawer(GravityCompat.START);
            String url = getString(R.string.contact_us);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            return true;
        });
    }

    /**
     * The first back press closes an open drawer; otherwise the exit screen opens with request
     * code 10, and its result is handled in onActivityResult.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivityForResult(new Intent(MainActivity.this, ExitActivity.class), 10);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code 10 is handled, and data is assumed to carry extras; any other
        // result leaves the activity open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    boolean closeIt = data.getExtras().getBoolean("closeIt");
                    if (closeIt) {
                        try {
                            // Unregisters and nulls the receiver before finish so onDestroy skips
                            // it; a failure here is logged and does not stop the exit.
                            if (networkStateReceiver != null) {
                                networkStateReceiver.removeListener(this);
                                unregisterReceiver(networkStateReceiver);
                                networkStateReceiver = null;
                            }
                        } catch (Exception ex) {
                            Log.e(DetailScreenActivity.class.getSimpleName(), ex.getMessage(), ex);
                        }
                        EventBus.getDefault().unregister(this);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Releases the receiver, EventBus and Realm when the activity ends other than through the exit
     * dialog, for example on the language restart or when the system recreates it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkStateReceiver != null) {
            networkStateReceiver.removeListener(this);
            unregisterReceiver(networkStateReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closes the instance opened at construction; Realm objects read from it can no longer be
        // used afterwards.
        realm.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A changed language finishes this instance and starts a new one so every layout is
        // inflated again in the new locale.
        if (!localLanguage.equals(Utils.getLanguage(this))) {
            localLanguage = Utils.getLanguage(this);
            finish();
            startActivity(new Intent(this, MainActivity.class));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            if (Utils.isUserPurchased(this)) {
                navigationView.getMenu().findItem(R.id.nav_remove_ads).setVisible(false);
                layoutAdv.setVisibility(View.GONE);
            }
            // Cached purchases are checked synchronously; if any SKU equals the remove-ads ID, the
            // purchase flag is stored and the menu item and ad container are hidden.
            if (Utils.hasConnection(MainActivity.this) && HajjUmrahApplication.mBillingClient != null) {
                Purchase.PurchasesResult purchasesResult = HajjUmrahApplication.mBillingClient.
                        queryPurchases(BillingClient.SkuType.INAPP);
                List<Purchase> purchases = purchasesResult.getPurchasesList();
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getSku().equals("com.sydatro.hajjumrah.removeads")) {
                            Utils.setUserPurchased(MainActivity.this);
                            navigationView.getMenu().findItem(R.id.nav_remove_ads).setVisible(false);
                            layoutAdv.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Runs after the cached check, so a purchase missing from the cache can still be found
            // in the history.
            checkHistoryPurchase();
        }
    }

    /**
     * Asynchronous history query that also needs SKU details loaded. A match stores the purchase
     * flag and hides the menu item; the ad container is then hidden by the next onResume or
     * skipped by showAds.
     */
    public void checkHistoryPurchase() {
        if (Utils.hasConnection(MainActivity.this) && HajjUmrahApplication.mBillingClient != null &&
                HajjUmrahApplication.mSkuDetails != null) {

            HajjUmrahApplication.mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                    (billingResult, purchaseHistoryRecordList) -> {
                        if (purchaseHistoryRecordList != null) {
                            for (PurchaseHistoryRecord purchased : purchaseHistoryRecordList) {
                                if (purchased.getSku().equals("com.sydatro.hajjumrah.removeads")) {
                                    Utils.setUserPurchased(MainActivity.this);
                                    navigationView.getMenu().findItem(R.id.nav_remove_ads).setVisible(false);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void networkAvailable() {
        showAds();
    }

    /**
     * Empty, so an ad already shown stays visible when connectivity drops.
     */
    @Override
    public void networkUnavailable() {

    }
}
