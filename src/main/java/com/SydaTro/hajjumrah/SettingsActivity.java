/*
 * Runs a settings screen where the user turns a reminder notification on or off, picks its
 * interval and time of day, and chooses the app language, with a native ad shown to users who have
 * not purchased. Each choice is saved through the static Utils setters. Reminder changes are then
 * rescheduled or cancelled through the AlarmManager and PendingIntent built at the end of
 * onCreate. The interval and language rows open context menus whose picks return through
 * onContextItemSelected, where a language change can rebuild the Realm data before the activity
 * recreates itself. A connectivity receiver registered in onCreate retries the ad when the network
 * comes back, and it is released in closeScreen or onDestroy.
 */
package com.SydaTro.hajjumrah;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.SydaTro.hajjumrah.util.NetworkStateReceiver;
import com.SydaTro.hajjumrah.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import io.realm.Realm;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SettingsActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    private TextView intervalTV;
    private LinearLayout entryLayout;
    private LinearLayout timeLayout;
    private TextView timeTV;
    private SwitchCompat switchCompat;
    private LinearLayout notificationLayout;
    // alarm variables
    private PendingIntent alarmIntent;
    /**
     * Both alarm fields are assigned at the end of onCreate, before any click can reach the
     * handlers. The toggle, interval and time handlers all use this same manager and broadcast
     * PendingIntent, so a cancel matches what was scheduled.
     */
    private AlarmManager alarmMgr;
    private Utils utils = new Utils();

    private RelativeLayout layoutAdv;
    private FrameLayout frameLayout;
    private LinearLayout languageLayout;
    private TextView languageTV;
    /**
     * These hold the default time shown by the picker. The time row overwrites both from the
     * stored alarm time before it opens the picker, and the picker callback writes the chosen
     * values back.
     */
    private int hoursOfTheDay = 10;
    private int minutesOfHour = 30;
    /**
     * Holds the display name of the language in effect when onCreate ran. A later pick is compared
     * against it to decide whether the stored data must be rebuilt.
     */
    private String basicLanguage;


    private NetworkStateReceiver networkStateReceiver;
    public static String TAG = SettingsActivity.class.getSimpleName();


    /**
     * Detaches and unregisters the connectivity receiver, then finishes the activity; passing 0, 0
     * to overridePendingTransition turns off the exit animation.
     */
    private void closeScreen() {

        try {
            // The field is set to null after unregistering so that onDestroy, which checks for
            // null, does not unregister the same receiver a second time.
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener(this);
                this.unregisterReceiver(networkStateReceiver);
                networkStateReceiver = null;
            }
        } catch (Exception e) {
            Log.e(DetailScreenActivity.class.getSimpleName(), e.getMessage(), e);
        }

        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeScreen, the same path as the toolbar's up arrow, so the receiver
        // is released either way.
        closeScreen();
    }


    /**
     * The interval and time rows are visible only while notifications are on; every caller passes
     * the switch's current state.
     */
    private void showHideEntryLayout(boolean show) {
        // 0-visible, 8 -Gone
        if (show) {
            entryLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        } else {
            entryLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the switch by hand, since the whole row is the click target. Turning it off cancels
     * the pending alarm; turning it on hands scheduling to Utils.
     */
    private void clickOfNotificationLayout() {

        if (switchCompat.isChecked()) {
            switchCompat.setChecked(false);
            //Cancel alarm if user sets reminder off
            alarmMgr.cancel(alarmIntent);
        } else {
            switchCompat.setChecked(true);
            utils.setNotificationBasedOnCondition(this, alarmMgr, alarmIntent);
        }
        // The flag is saved after the switch has changed, so the stored value always matches what
        // the user now sees.
        Utils.setLocalNotification(this, switchCompat.isChecked());
        showHideEntryLayout(switchCompat.isChecked());

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The context menu to inflate is chosen by the id of the row that was long-pressed or
        // clicked: the interval menu for the entry row, the language menu for the language row.
        if (v.getId() == R.id.entry_layout) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.notification_duration_menu, menu);
        } else if (v.getId() == R.id.language_layout) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.language_menu, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Handles the three interval items. The flags are kept exclusive: for example, choosing
        // weekly clears the one-day, three-day and week flags and then sets only week to true.
        if (itemId == R.id.action_once_day || itemId == R.id.action_once_three_day || itemId == R.id.action_once_weekly) {
            Utils.setOneDayAlarm(this, false); // setting it to false bcaz we will check false for below
            Utils.setThreeDayAlarm(this, false); // setting it to false bcaz we will check false for below
            Utils.setWeekAlarm(this, false); // setting it to false bcaz we will check false for below
            if (itemId == R.id.action_once_day) {
                intervalTV.setText(item.getTitle());
                Utils.setOneDayAlarm(this, true);
            } else if (itemId == R.id.action_once_three_day) {
                intervalTV.setText(item.getTitle());
                Utils.setThreeDayAlarm(this, true);
            } else if (itemId == R.id.action_once_weekly) {
                intervalTV.setText(item.getTitle());
                Utils.setWeekAlarm(this, true);
            }

            // Reschedules with the newly stored interval, using the same manager and
            // PendingIntent.
            utils.setNotificationBasedOnCondition(this, alarmMgr, alarmIntent);

        } else {
            // Any item outside the interval group is treated as a language pick. Each item stores
            // its language code, and any id not matched below falls back to "en".
            if (itemId == R.id.action_arabic) {
                Utils.setLanguage(this, "ar");
            } else if (itemId == R.id.action_french) {
                Utils.setLanguage(this, "fr");
            } else if (itemId == R.id.action_indonesian) {
                Utils.setLanguage(this, "in");
            } else if (itemId == R.id.action_malaysian) {
                Utils.setLanguage(this, "ml");
            } else if (itemId == R.id.action_russian) {
                Utils.setLanguage(this, "ru");
            }  else if (itemId == R.id.action_urdu) {
                Utils.setLanguage(this, "ur");
            }  else {
                Utils.setLanguage(this, "en");
            }

            // basicLanguage holds the display name, so compare display names
            String language =  setTextForLanguage();
            // The display name is recomputed from the code that was just stored.
            languageTV.setText(setTextForLanguage());
            if(!basicLanguage.equals(language)) {

                // Every Realm object is deleted in one transaction, and then the Hajj and Umrah
                // data are stored again through Utils, now that the new language is saved.
                Realm realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realmDB) {
                        realmDB.deleteAll();
                    }
                });

                //Restoring Hajj and Umrah Data code
                Utils.checkAndStoreInitialHajjData(this, realm);
                Utils.checkAndStoreInitialUmrahData(this, realm);
                // This instance came from getDefaultInstance, so it is closed here once the
                // rebuild is done.
                realm.close();

            }

            // Applies the stored language to the app, then recreates the activity so every view
            // inflates again under the new locale. Recreating triggers onDestroy, which
            // unregisters the receiver.
            HajjUmrahApplication.setLanguageToApp(this);
            recreate();
        }


        return super.onContextItemSelected(item);
    }

    /**
     * Lowercases the stored code and maps it to a display-name string resource; any unmatched code
     * shows English. For example, "FR" becomes "fr" and returns language_french.
     */
    private String setTextForLanguage() {
        String language =  Utils.getLanguage(this);
        return (language.toLowerCase().equals("ar")) ? getString(R.string.language_arabic) : language.toLowerCase().equals("fr") ? getString(R.string.language_french) : language.toLowerCase().equals("in") ? getString(R.string.language_indonesian):language.toLowerCase().equals("ml") ? getString(R.string.language_malasian) :language.toLowerCase().equals("ru") ? getString(R.string.language_russian) :language.toLowerCase().equals("ur") ? getString(R.string.language_urdu) : getString(R.string.language_english);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // If either static billing object is still missing, the application is asked to refresh
        // them. The listener given here ignores the result.
        if (HajjUmrahApplication.mBillingClient == null || HajjUmrahApplication.mSkuDetails == null) {
            IPurchaseUpdateListener iPurchaseUpdateListener1 = new IPurchaseUpdateListener() {
                @Override
                public void updatePurchase(boolean result) {
                }
            };
            HajjUmrahApplication.updateBillingAndSkuDetails(iPurchaseUpdateListener1);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.screen_title_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The navigation arrow uses the same close path as the back button.
        toolbar.setNavigationOnClickListener(v -> closeScreen());

        switchCompat = findViewById(R.id.notificationSwitch);
        notificationLayout = findViewById(R.id.notification_layout);
        entryLayout = findViewById(R.id.entry_layout);
        intervalTV = findViewById(R.id.interval);
        timeLayout = findViewById(R.id.time_layout);
        timeTV = findViewById(R.id.timeTV);
        layoutAdv = findViewById(R.id.layoutAdv);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        languageLayout = findViewById(R.id.language_layout);
        languageTV = findViewById(R.id.language);


        // Registers the device ids from a string resource as test devices for Mobile Ads requests
        // before any ad is loaded.
        List<String> testDeviceIds = Arrays.asList(getString(R.string.test_device_id));// Test device ids
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);


        // Restores the saved state into the views. If none of the three interval flags is set,
        // intervalTV keeps the text from the layout.
        boolean localNotification = Utils.isLocalNotificationOn(this);
        if (Utils.isOneDayAlarm(this)) {
            intervalTV.setText(R.string.notification_interval_daily);
        } else if (Utils.isThreeDayAlarm(this)) {
            intervalTV.setText(R.string.notification_interval_three_days);
        } else if (Utils.isWeeklyAlarm(this)) {
            intervalTV.setText(R.string.notification_interval_week);
        }

        String timeString = Utils.getAlarmTime(this);
        timeTV.setText(timeString);
        switchCompat.setChecked(localNotification);
        showHideEntryLayout(localNotification);

        // Captured once, here, so that a language pick can be compared against the language that
        // was active when the screen opened.
        basicLanguage = setTextForLanguage();
        languageTV.setText(basicLanguage);

        notificationLayout.setOnClickListener(v -> clickOfNotificationLayout());

        // The context menu is registered on first click rather than up front, and then shown at
        // once.
        languageLayout.setOnClickListener(v -> {
            registerForContextMenu(languageLayout);
            languageLayout.showContextMenu();
        });

        entryLayout.setOnClickListener(v -> {
            registerForContextMenu(entryLayout);
            entryLayout.showContextMenu();
        });

        // Opens a time picker seeded from the stored alarm time rather than the fields' defaults.
        timeLayout.setOnClickListener(v -> {
            String alarmTime = Utils.getAlarmTime(SettingsActivity.this);
            // Expects an "HH:mm" string: "07:05" splits into 7 and 5. A value without a colon or
            // with non-numeric parts would throw here.
            String[] parts = alarmTime.split(":");
            hoursOfTheDay = Integer.parseInt(parts[0]);// update global with this value
            minutesOfHour = Integer.parseInt(parts[1]);// update global with this value
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hoursOfTheDay);
            calendar.set(Calendar.MINUTE, minutesOfHour);

            // The final false argument shows the picker in 12-hour mode. On confirm, the callback
            // saves the new time and reschedules the alarm.
            TimePickerDialog timePickerDialog = new TimePickerDialog(SettingsActivity.this, (view1, hourOfDay, minute) -> {

                hoursOfTheDay = hourOfDay;
                minutesOfHour = minute;
                // Zero-pads both parts: hour 7, minute 5 becomes "07:05", the same form this class
                // parses above.
                String time = String.format("%02d:%02d", hourOfDay, minute);
                timeTV.setText(time);

                Utils.storeAlarmTime(SettingsActivity.this, time);
                utils.setNotificationBasedOnCondition(SettingsActivity.this, alarmMgr, alarmIntent);

            }, hoursOfTheDay, minutesOfHour, false);

            timePickerDialog.setTitle(getString(R.string.settings_select_time));
            timePickerDialog.show();

        });


        alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, LocalNotificationReceiver.class);
        // The broadcast PendingIntent uses request code 0 and no flags. Cancel and reschedule work
        // because every call passes this same instance.
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);


        // Listens for the platform connectivity-change broadcast so that networkAvailable can load
        // an ad once the network returns.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(networkStateReceiver, filter);

    }

    /**
     * Releases the receiver when the activity ends without closeScreen, for example when the
     * language change recreates it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is skipped when closeScreen has already unregistered the receiver and cleared the
        // field.
        if (networkStateReceiver != null) {
            networkStateReceiver.removeListener(this);
            this.unregisterReceiver(networkStateReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The ad is loaded only when there is a connection and no purchase; otherwise the ad
        // container is hidden.
        if (Utils.hasConnection(this) && !Utils.isUserPurchased(this)) {
            displayNativeAdvancedAd();
        } else {
            layoutAdv.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a native ad loader for the configured unit id. When an ad arrives, it is inflated
     * into a new view, filled in, and swapped into frameLayout in place of any earlier ad.
     */
    private void displayNativeAdvancedAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));

        AdLoader adLoader =
                builder.forUnifiedNativeAd(
                        ad -> {
                            try {
                                UnifiedNativeAdView adView =
                                        (UnifiedNativeAdView)
                                                getLayoutInflater()
                                                        .inflate(R.layout.small_nativead_homescreen, null);
                                // Any failure while inflating or binding is caught and printed, so
                                // the screen keeps running without an ad.
                                populateAppInstallAdView(ad, adView);
                                frameLayout.removeAllViews();
                                frameLayout.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        // Retry loading a limited number of times
                                        if (adFailedToLoadCounter <= Utils.NATIVE_BANNER_AD_COUNT) {
                                            displayNativeAdvancedAd();
                                            adFailedToLoadCounter++;
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();

                                    }
                                })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Tells the ad view which child views hold the headline, body, call-to-action and media, then
     * fills each one from the ad. The casts assume those layout ids are TextView, TextView, Button
     * and MediaView.
     */
    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        MediaView mediaViewSmall = adView.findViewById(R.id.appinstall_app_icon);
        adView.setMediaView(mediaViewSmall);
        // Populate the app install ad view with the app install ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // Scale the media to fit the view
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        // The ad is attached last, after every asset view has been set.
        adView.setNativeAd(nativeAd);
    }

    /**
     * This counter is only ever incremented in this class, so the retry budget lasts for the whole
     * life of this activity instance.
     */
    private int adFailedToLoadCounter = 0;

    @Override
    public void networkAvailable() {
        // Called by the receiver when the network returns; it applies the same connection and
        // purchase check as onResume.
        showAds();

    }

    private void showAds() {
        if (Utils.hasConnection(this) && !Utils.isUserPurchased(this)) {
            displayNativeAdvancedAd();
        } else {
            layoutAdv.setVisibility(View.GONE);
        }
    }

    /**
     * Losing the network leaves any ad already shown in place.
     */
    @Override
    public void networkUnavailable() {
    }


}
