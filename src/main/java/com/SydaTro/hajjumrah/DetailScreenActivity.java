/*
 * Shows one Hajj or Umrah guide topic, with its HTML description, a title built from its id and an
 * image, and lets the user step to the previous or next topic, mark it favorite, change the font
 * size, share it and play a bundled audio clip. onCreate takes the topic either from a deep-link
 * URI, whose topic and guideType query parameters are looked up in Realm, or from intent extras
 * that carry the item as Gson JSON. It then loads the sibling list, either every topic or only
 * favorites, which left/right navigation indexes by position. guideType 1 selects HajjModel data
 * and any other value selects UmrahModel. Records are copied out of Realm and passed through JSON
 * into CommonModel, so the screen edits detached objects and writes them back explicitly.
 * closeScreen and onDestroy share the teardown of the network receiver, the EventBus registration
 * and the MediaPlayer.
 */
package com.SydaTro.hajjumrah;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.SydaTro.hajjumrah.model.CommonModel;
import com.SydaTro.hajjumrah.model.HajjModel;
import com.SydaTro.hajjumrah.model.UmrahModel;
import com.SydaTro.hajjumrah.util.NetworkStateReceiver;
import com.SydaTro.hajjumrah.util.Utils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetailScreenActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Log tag, read only by fullScreen.
     */
    private final String TAG = DetailScreenActivity.class.getSimpleName();
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView mTextView;
    private ImageView mImageView;
    private CommonModel hajjUmrahModel;
    /**
     * Topics that the left and right buttons step through; position indexes into this list, and a
     * favorite toggle writes the edited model back at that index.
     */
    private List<CommonModel> hajjUmrahModelList = new ArrayList<>();
    /**
     * For a deep link this is topicNumber - 1, so topic=5 gives index 4, which only lines up when
     * stored ids run 1, 2, 3 in the order findAll returns them.
     */
    private int position;
    private MenuItem menuItem;
    /**
     * Opened when the activity object is constructed and closed in onDestroy; onNewIntent and the
     * favorite transaction use their own instances instead.
     */
    Realm realm = Realm.getDefaultInstance();
    private ImageView leftBtn, rightBtn;
    /**
     * When true, the sibling list holds only favorite topics, so an incoming position must index
     * that shorter list.
     */
    private boolean isFromFavorite = false;
    private NetworkStateReceiver networkStateReceiver;
    private MenuItem removeAdItem;
    private int guideType = 1;
    private ImageView topImageView;
    /**
     * Replaced with a freshly created player after every stop and after each playback completes,
     * so it is normally a prepared player that play() can start.
     */
    private MediaPlayer mediaPlayer;
    private MenuItem playMenuItem;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onResume() {
        super.onResume();
        // The app language is reapplied on every resume, so a language change made while this
        // screen was in the background takes effect when it returns.
        HajjUmrahApplication.setLanguageToApp(this);
        // removeAdItem is null until onCreateOptionsMenu runs, so both checks here guard it;
        // onCreateOptionsMenu repeats the stored-flag check for that case.
        if (Utils.isUserPurchased(this)) {
            if (removeAdItem != null) {
                removeAdItem.setVisible(false);

            }
        }
        if (Utils.hasConnection(this)) {
            if (HajjUmrahApplication.mBillingClient != null) {
                // queryPurchases answers synchronously from the billing client's cache, and
                // getPurchasesList can be null, which the next check handles.
                List<Purchase> purchases = HajjUmrahApplication.mBillingClient.
                        queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                if(purchases != null) {
                    for (Purchase purchase : purchases) {
                        // Same product id as checkHistoryPurchase; a match only hides the menu
                        // item here and does not set the stored purchase flag.
                        if (purchase.getSku().equals("com.sydatro.hajjumrah.removeads")) {
                            if(removeAdItem != null) {
                                removeAdItem.setVisible(false);
                            }
                        }
                    }
                }
            }
        }

        // Runs asynchronously; its result only updates the stored flag, which the menu reflects on
        // a later resume or menu creation.
        checkHistoryPurchase();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_screen);
        // Registration lets onMessageEvent receive purchase events; it must be undone in
        // closeScreen or onDestroy.
        EventBus.getDefault().register(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // MediaPlayer.create returns an already prepared player, so play() can call start() on it
        // without prepare().
        mediaPlayer = MediaPlayer.create(DetailScreenActivity.this, R.raw.talbiyah);

        // The billing client and product details are refreshed only when missing, and the listener
        // ignores the result.
        if (HajjUmrahApplication.mBillingClient == null || HajjUmrahApplication.mSkuDetails == null) {
            HajjUmrahApplication.updateBillingAndSkuDetails(new IPurchaseUpdateListener() {
                @Override
                public void updatePurchase(boolean purchaseStatus) {

                }
            });
        }

        // Arrays.asList over one string resource, so exactly one test device id is registered.
        List<String> testDevices = Arrays.asList(getString(R.string.test_device_id));
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDevices)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);


        toolbar = findViewById(R.id.toolbar);
        collapsingToolbarLayout = findViewById(R.id.toolbar_layout);
        mImageView = findViewById(R.id.imageView);
        mTextView = findViewById(R.id.textView);
        FloatingActionButton fab = findViewById(R.id.fab);
        leftBtn = findViewById(R.id.left);
        rightBtn = findViewById(R.id.right);
        topImageView = findViewById(R.id.topImageView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Uri uri = getIntent().getData();
        if (uri != null && uri.getPath().contains("detail")) {
            // Reset before parsing so a deep link without a guideType parameter opens a Hajj
            // topic.
            guideType = 1;
            String topicIntent = "1";
            // contains only checks the raw query string for the substring, and getQueryParameter
            // then reads the value; Integer.parseInt below throws on a non-numeric value.
            if(uri.getQuery() != null && uri.getQuery().contains("topic")) {
                topicIntent = uri.getQueryParameter("topic");
            }
            if(uri.getQuery() != null && uri.getQuery().contains("guideType")) {
                String guideTypeStr = uri.getQueryParameter("guideType");
                guideType = Integer.parseInt(guideTypeStr);
            }
            int topicNumber = Integer.parseInt(topicIntent);
            hajjUmrahModelList.clear();
            if(guideType == 1) {
                HajjModel hajjModel = realm.where(HajjModel.class).equalTo("id", topicNumber).findFirst();
                if (hajjModel != null) {
                    // copyFromRealm detaches the record, and the Gson round trip converts
                    // HajjModel into CommonModel by matching field names.
                    HajjModel objects = realm.copyFromRealm(hajjModel);
                    String json = new Gson().toJson(objects);
                    position = topicNumber - 1;
                    isFromFavorite = false;
                    hajjUmrahModel = new Gson().fromJson(json, CommonModel.class);
                }
            } else {
                UmrahModel umrahModel = realm.where(UmrahModel.class).equalTo("id", topicNumber).findFirst();
                if (umrahModel != null) {
                    UmrahModel objects = realm.copyFromRealm(umrahModel);
                    String json = new Gson().toJson(objects);
                    position = topicNumber - 1;
                    isFromFavorite = false;
                    hajjUmrahModel = new Gson().fromJson(json, CommonModel.class);
                }
            }

        } else {
            // This branch needs the launching intent to carry extras, because getExtras returns
            // null otherwise; "item" is a CommonModel serialized as JSON.
            String item = getIntent().getExtras().getString("item");
            position = getIntent().getExtras().getInt("position");
            isFromFavorite = getIntent().getExtras().getBoolean("isFromFavorite");
            guideType = getIntent().getExtras().getInt("guideType");
            hajjUmrahModel = new Gson().fromJson(item, CommonModel.class);
        }

        // closeScreen calls finish(), which does not return early, so the rest of onCreate still
        // runs after a missing topic.
        if(hajjUmrahModel == null) {
            Toast.makeText(this, getString(R.string.message_topic_not_available), Toast.LENGTH_SHORT).show();
            closeScreen();
        } else {
            displayData();
        }

        // The sibling list is rebuilt for both launch paths; which query runs depends on
        // isFromFavorite and guideType set above.
        hajjUmrahModelList.clear();
        if (!isFromFavorite) {
            if(guideType == 1) {
                RealmResults<HajjModel> results = realm.where(HajjModel.class).findAll();
                if (!results.isEmpty()) {
                    hajjUmrahModelList.addAll(Utils.getHajjObjects(realm.copyFromRealm(results)));
                }
            } else {
                RealmResults<UmrahModel> results = realm.where(UmrahModel.class).findAll();
                if (!results.isEmpty()) {
                    hajjUmrahModelList.addAll(Utils.getUmrahObjects(realm.copyFromRealm(results)));
                }
            }
        } else {
            if(guideType == 1) {
                RealmResults<HajjModel> results = realm.where(HajjModel.class).equalTo("favorite", true).findAll();
                if (!results.isEmpty()) {
                    hajjUmrahModelList.addAll(Utils.getHajjObjects(realm.copyFromRealm(results)));
                }
            } else {
                RealmResults<UmrahModel> results = realm.where(UmrahModel.class).equalTo("favorite", true).findAll();
                if (!results.isEmpty()) {
                    hajjUmrahModelList.addAll(Utils.getUmrahObjects(realm.copyFromRealm(results)));
                }
            }
        }

        // getIdentifier builds a drawable name such as "umrah3" for guideType 2 and id 3 and
        // returns 0 when no such drawable exists; a guideType other than 1 or 2 keeps the value 1.
        topImageView.setOnClickListener(v -> {
            int id = 1;
            if(guideType == 1) {
                id = getResources().getIdentifier("image" + hajjUmrahModel.getId(), "drawable", getPackageName());
            } else if(guideType == 2) {
                id = getResources().getIdentifier("umrah" + hajjUmrahModel.getId(), "drawable", getPackageName());
            }
            Intent intent = new Intent(DetailScreenActivity.this, FullImageView.class);
            intent.putExtra("image", hajjUmrahModel.getImage());
            intent.putExtra("guideType", guideType);
            intent.putExtra("id", id);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });

        leftBtn.setOnClickListener((view -> {
            // Index 0 cannot go back, so only a toast is shown and the ad counter is not advanced.
            if (position == 0) {
                Toast.makeText(getApplicationContext(), R.string.message_first_position, Toast.LENGTH_SHORT).show();
            } else {
                // The ad counter advances before the index moves, so each successful step counts
                // once.
                countAndLoadAd();
                hajjUmrahModel = hajjUmrahModelList.get(--position);
                displayData();
                logTopicEvent();
            }
        }));

        rightBtn.setOnClickListener(view -> {
            // The last index is size - 1; past it a toast is shown instead of moving.
            if (position == hajjUmrahModelList.size() - 1) {
                Toast.makeText(getApplicationContext(), R.string.message_last_item, Toast.LENGTH_SHORT).show();
            } else {
                countAndLoadAd();
                hajjUmrahModel = hajjUmrahModelList.get(++position);
                displayData();
                logTopicEvent();
            }
        });

        toolbar.setNavigationOnClickListener(view -> {
            closeScreen();
        });

        // The stored size is applied once here; afterwards the font dialog updates both the
        // preference and the view.
        mTextView.setTextSize(Utils.getDetailFontSize(this));

        fab.setOnClickListener(view -> {
            // Audio is stopped before the chooser opens, and stop() recreates the player for the
            // next play.
            stop();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String hajjTitle = getString(R.string.message_title_hajj_umrah_guide) + hajjUmrahModel.getId();
            String title = hajjUmrahModel.getTitle();
            // The description is stored as HTML, so tags are stripped for plain-text sharing; the
            // body joins the heading with the id, the title, the description and the footer with
            // blank lines between them.
            String description = Utils.removeHTMLTags(hajjUmrahModel.getDescription());
            String footerText = getString(R.string.message_share_content);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.message_title_hajj_umrah_guide) + hajjUmrahModel.getId());
            sendIntent.putExtra(Intent.EXTRA_TEXT, hajjTitle + "\n\n" + title + "\n\n" + description +
                    "\n\n" + footerText);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share_text)));
        });

        networkStateReceiver = new NetworkStateReceiver();
        // The listener receives networkAvailable and networkUnavailable callbacks from this
        // receiver.
        networkStateReceiver.addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // This receiver is registered once per onCreate and unregistered in closeScreen, or in
        // onDestroy when the activity ends another way.
        registerReceiver(networkStateReceiver, filter);

        // Logs the first topic shown; navigation logs each later one.
        logTopicEvent();
    }

    @Subscribe
    public void onMessageEvent(HajjUmrahEvents.PurchasedEvents events) {
        // Only the stored purchase flag is set; the menu item is hidden on the next resume or menu
        // creation.
        Utils.setUserPurchased(this);
    }

    private void logTopicEvent() {
        if(hajjUmrahModel != null) {
            Bundle eventBundle = new Bundle();
            // Every view is logged under "DetailScreen", plus a per-topic event name such as
            // Hajj_Topic_7 for guideType 1 or Umrah_Topic_7 otherwise.
            eventBundle.putInt("topic_number", hajjUmrahModel.getId());
            eventBundle.putString("topic_name", hajjUmrahModel.getTitle());
            mFirebaseAnalytics.logEvent("DetailScreen", eventBundle);
            if(guideType == 1) {
                mFirebaseAnalytics.logEvent("Hajj_Topic_" + hajjUmrahModel.getId(), eventBundle);
            } else {
                mFirebaseAnalytics.logEvent("Umrah_Topic_" + hajjUmrahModel.getId(), eventBundle);
            }
        }
    }

    /**
     * Every exit the user takes goes through here; onDestroy covers the others. Unregistering the
     * receiver is wrapped because unregisterReceiver throws IllegalArgumentException if the
     * receiver is not registered; once unregistered it is dropped, so a second run skips it. Audio
     * is stopped and EventBus is released before finish().
     */
    private void closeScreen() {
        // Leaving the screen counts toward the ad threshold just as a navigation step does.
        countAndLoadAd();

        try {
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener(this);
                unregisterReceiver(networkStateReceiver);
                networkStateReceiver = null;
            }
        } catch (Exception e) {
            Log.e(DetailScreenActivity.class.getSimpleName(), e.getMessage(), e);
        }

        stop();
        EventBus.getDefault().unregister(this);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Releases what onCreate took when the activity ends without closeScreen, for example when the
     * system recreates it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeScreen nulls this field after unregistering, so this runs only when the activity
        // ended without closeScreen.
        if (networkStateReceiver != null) {
            networkStateReceiver.removeListener(this);
            unregisterReceiver(networkStateReceiver);
        }
        // EventBus is checked first because closeScreen may already have unregistered this
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Closes the instance opened when the activity was constructed; the instances created in
        // onNewIntent and the favorite handler are separate.
        realm.close();
    }

    private void countAndLoadAd() {
        // The counter advances on every call, but the ad shows only when the stored count equals
        // DETAIL_AD_COUNT exactly, the user has not purchased, and the shared ad is loaded.
        Utils.incrementForDetailAd(this);
        if (Utils.getDetailsAdCount(this) == Utils.DETAIL_AD_COUNT && !Utils.isUserPurchased(this)
                && Utils.getExitAds() != null && Utils.getExitAds().isLoaded()) {
            Utils.getExitAds().show();
            Utils.isLoadingAdShow = true;
        }
    }


    private void populateAppInstallAdView(UnifiedNativeAd nativeAd,
                                          UnifiedNativeAdView adView) {
    }

    public void displayData() {
        // FROM_HTML_MODE_COMPACT turns the stored HTML description into styled text for the
        // TextView.
        mTextView.setText(HtmlCompat.fromHtml(hajjUmrahModel.getDescription(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        // The title resource is a format string filled with the topic id using the device locale.
        String title = String.format(Locale.getDefault(), getString(R.string.title_guide), hajjUmrahModel.getId());
        collapsingToolbarLayout.setTitle(title);
        //LOAD IMAGE
        int id = 1;
        if(guideType == 1) {
            // The bundled drawable, chosen by the same naming rule as the image click, is used as
            // the placeholder while Glide loads the remote image at 200 by 200 with a center crop.
            id = getResources().getIdentifier("image" + hajjUmrahModel.getId(), "drawable", getPackageName());
        } else if(guideType == 2) {
            id = getResources().getIdentifier("umrah" + hajjUmrahModel.getId(), "drawable", getPackageName());
        }
        Glide.with(this).load(hajjUmrahModel.getImage()).override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(id).centerCrop().into(mImageView);

        // Called on every redraw so the heart matches the newly shown topic.
        updateFavoriteIcon();
    }

    public void updateFavoriteIcon() {
        // This is null before the menu exists; onCreateOptionsMenu calls this again once the item
        // is assigned.
        if(menuItem != null) {
            if (hajjUmrahModel.isFavorite()) {
                menuItem.setIcon(R.drawable.ic_favorite);
            } else {
                menuItem.setIcon(R.drawable.ic_favorite_border);
            }
            // Each new icon is tinted white again because setIcon replaces the drawable.
            menuItem.getIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first, and closeScreen then runs the teardown
        // and its own finish().
        super.onBackPressed();
        closeScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_detail_screen, menu);
        // These item references are kept for updateFavoriteIcon, updatePlayIcon and the purchase
        // checks, and they stay null until this runs.
        menuItem = menu.findItem(R.id.action_favorite);
        removeAdItem = menu.findItem(R.id.action_remove_ads);
        playMenuItem = menu.findItem(R.id.action_play);
        if(Utils.isUserPurchased(DetailScreenActivity.this)) {
            if(removeAdItem != null) {
                removeAdItem.setVisible(false);
            }
        }
        updateFavoriteIcon();
        updatePlayIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_favorite) {
            // The flag is flipped on the detached model and then written back, converted to the
            // stored type chosen by guideType.
            if (hajjUmrahModel.isFavorite()) {
                hajjUmrahModel.setFavorite(false);
            } else {
                hajjUmrahModel.setFavorite(true);
            }
            Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if(guideType == 1) {
                        realm.insertOrUpdate(Utils.getHajjObject(hajjUmrahModel));
                    } else {
                        realm.insertOrUpdate(Utils.getUmrahObject(hajjUmrahModel));
                    }
                    realm.close();
                }
            });
            // Keeps the navigation list in step, so stepping away and back shows the new favorite
            // state.
            hajjUmrahModelList.set(position, hajjUmrahModel);
            updateFavoriteIcon();
            return true;
        } else if (id == R.id.action_font) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_font_size);
            builder.setMessage(R.string.message_font_size);
            int size = Utils.getDetailFontSize(DetailScreenActivity.this);
            SeekBar seekBar = new SeekBar(DetailScreenActivity.this);
            // The range is 0 to 52, and progress is used directly as the text size in sp; each
            // change is saved and applied live, and Done only dismisses the dialog.
            seekBar.setMax(52);
            seekBar.setProgress(size);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBarSeek, int progress, boolean fromUser) {
                    Log.d("SeekBar", "Progress: " + progress);
                    Utils.setDetailFontSize(DetailScreenActivity.this, progress);
                    mTextView.setTextSize(progress);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            builder.setView(seekBar);
            builder.setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return true;
        } else if (id == R.id.action_remove_ads) {
            // Billing needs a connection, so offline taps only show a toast; audio is stopped
            // before leaving the screen.
            if(Utils.hasConnection(DetailScreenActivity.this)) {
                stop();
                startActivity(new Intent(DetailScreenActivity.this, InAppBillingActivity.class));
                overridePendingTransition(0, 0);
            } else {
                Toast.makeText(DetailScreenActivity.this, "You are not connected to Internet!", Toast.LENGTH_SHORT).show();
            }
            return true;

        } else if(id == R.id.action_play) {
            // Toggles playback; stop() also recreates the player, so the next tap can start again.
            if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                stop();
            } else {
                play();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void networkAvailable() {
        showAds();
    }

    private void showAds() {
    }


    @Override
    public void networkUnavailable() {

    }

    /**
     * Asynchronous; any history record with the product id sets the stored purchase flag, and a
     * null list is skipped.
     */
    public void checkHistoryPurchase() {
        if (Utils.hasConnection(this)) {
            if(HajjUmrahApplication.mBillingClient != null) {
                HajjUmrahApplication.mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
                    if(list != null) {
                        for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                            if (purchaseHistoryRecord.getSku().equals("com.sydatro.hajjumrah.removeads")) {
                                Utils.setUserPurchased(DetailScreenActivity.this);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // A separate local instance that shadows the field and is closed at the end of this
        // method.
        Realm realm = Realm.getDefaultInstance();
        if (uri != null && uri.getPath().contains("detail")) {
            guideType = 1;
            String topicIntent = "1";
            if(uri.getQuery() != null && uri.getQuery().contains("topic")) {
                topicIntent = uri.getQueryParameter("topic");
            }
            if(uri.getQuery() != null && uri.getQuery().contains("guideType")) {
                String guideTypeStr = uri.getQueryParameter("guideType");
                guideType = Integer.parseInt(guideTypeStr);
            }
            int topicNumber = Integer.parseInt(topicIntent);
            // The model is cleared too, so a topic id that is not stored is detected below; unlike
            // onCreate, the full list is loaded only when the topic exists and never as favorites
            // only.
            hajjUmrahModelList.clear();
            hajjUmrahModel = null;
            if(guideType == 1) {
                HajjModel hajjModel = realm.where(HajjModel.class).equalTo("id", topicNumber).findFirst();
                if (hajjModel != null) {
                    HajjModel objects = realm.copyFromRealm(hajjModel);
                    String json = new Gson().toJson(objects);
                    position = topicNumber - 1;
                    isFromFavorite = false;
                    hajjUmrahModel = new Gson().fromJson(json, CommonModel.class);
                    RealmResults<HajjModel> results = realm.where(HajjModel.class).findAll();
                    if (!results.isEmpty()) {
                        hajjUmrahModelList.addAll(Utils.getHajjObjects(realm.copyFromRealm(results)));
                    }
                }
            } else {
                UmrahModel umrahModel = realm.where(UmrahModel.class).equalTo("id", topicNumber).findFirst();
                if (umrahModel != null) {
                    UmrahModel objects = realm.copyFromRealm(umrahModel);
                    String json = new Gson().toJson(objects);
                    position = topicNumber - 1;
                    isFromFavorite = false;
                    hajjUmrahModel = new Gson().fromJson(json, CommonModel.class);
                    RealmResults<UmrahModel> results = realm.where(UmrahModel.class).findAll();
                    if (!results.isEmpty()) {
                        hajjUmrahModelList.addAll(Utils.getUmrahObjects(realm.copyFromRealm(results)));
                    }
                }
            }
            // A topic that is not stored closes the screen, as it does in onCreate.
            if(hajjUmrahModel == null) {
                Toast.makeText(this, getString(R.string.message_topic_not_available), Toast.LENGTH_SHORT).show();
                closeScreen();
            } else {
                displayData();
            }
        }
        // Closes only the local instance; the field opened at construction stays open.
        realm.close();
    }

    public void fullScreen() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing in the sticky flag leaves the value unchanged exactly when that bit is already
        // set, so this reads whether immersive mode is on.
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);

        if (isImmersiveModeEnabled) {
            Log.i(TAG, "Turning immersive mode mode off. ");
        } else {
            Log.i(TAG, "Turning immersive mode mode on.");
        }

        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= 14) {
            // XOR flips each flag instead of setting it, so a second call restores the previous
            // state; starting from no flags, one call sets all three and the next clears them.
            uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= 16) {
            uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Sticky immersive mode, toggled together with the two flags above.
        if (Build.VERSION.SDK_INT >= 18) {
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private void play() {
        // The completion listener is attached on each play, because the player it was set on is
        // released and replaced when playback ends.
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(DetailScreenActivity.this, R.raw.talbiyah);
            playMenuItem.setIcon(R.drawable.ic_play);
            playMenuItem.getIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            // Recreates the menu, and onCreateOptionsMenu then calls updatePlayIcon against the
            // new player.
            invalidateOptionsMenu();
        });
        updatePlayIcon();
    }

    private void updatePlayIcon() {
        // Both mediaPlayer and playMenuItem must be non-null here, which holds once
        // onCreateOptionsMenu has assigned the item.
        if (mediaPlayer.isPlaying()) {
            playMenuItem.setIcon(R.drawable.ic_pause);
            playMenuItem.getIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        } else {
            playMenuItem.setIcon(R.drawable.ic_play);
            playMenuItem.getIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * A stopped MediaPlayer needs prepare() before it can start again. Releasing it and creating a
     * fresh player here keeps play() valid.
     */
    private void stop() {
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            // After stop() isPlaying is false, so the icon switches back to play.
            updatePlayIcon();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // A new player is created even when nothing was playing, so every stop, share, remove-ads
        // tap or close leaves a fresh prepared player.
        mediaPlayer = MediaPlayer.create(DetailScreenActivity.this, R.raw.talbiyah);
    }
}
