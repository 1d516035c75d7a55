/*
 * Shows a searchable grid of Hajj or Umrah guide topics, picked by the "guideType" extra (1 for
 * Hajj, anything else for Umrah), and opens a topic's detail screen when it is tapped. The list is
 * always read from Realm. Each time the network becomes available, the screen may refresh that
 * data: when the last download is stale or none has happened yet, it fetches the Hajj guide, then
 * the Umrah guide, writes both to Realm, stamps the time and reloads the list. Search filters an
 * in-memory copy of the full list, so it needs no further database queries.
 */
package com.SydaTro.hajjumrah.ui.home;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.DetailScreenActivity;
import com.SydaTro.hajjumrah.HajjUmrahApplication;
import com.SydaTro.hajjumrah.InformationActivity;
import com.SydaTro.hajjumrah.OnTopicListtInteractionListener;
import com.SydaTro.hajjumrah.R;
import com.SydaTro.hajjumrah.controller.ApiCallback;
import com.SydaTro.hajjumrah.controller.ApiClient;
import com.SydaTro.hajjumrah.controller.ApiResponse;
import com.SydaTro.hajjumrah.model.CommonModel;
import com.SydaTro.hajjumrah.model.HajjModel;
import com.SydaTro.hajjumrah.model.HajjUmrahResponse;
import com.SydaTro.hajjumrah.model.UmrahModel;
import com.SydaTro.hajjumrah.util.NetworkStateReceiver;
import com.SydaTro.hajjumrah.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TopicListActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {


    // Bundle Parameters
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Log tag; needToTrigger also uses it to report date-parsing failures.
     */
    public static final String TAG = TopicListActivity.class.getSimpleName();
    private int mColumnCount = 2;
    private GridListAdapter adapter;
    /**
     * The list the adapter is built with. It is only changed in place (clear then addAll) and
     * always followed by notifyDataSetChanged, so it must never be reassigned.
     */
    private List<CommonModel> hajjUmrahModels = new ArrayList<>();
    /**
     * Unfiltered copy of every topic for the current guide type. Search rebuilds hajjUmrahModels
     * from it, so clearing the search brings back the full list without touching Realm.
     */
    private List<CommonModel> completeList = new ArrayList<>();
    private ProgressBar progressBar;

    private Realm realm;

    private TextView noDataTV;
    private RelativeLayout layoutAdv;
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Counts native-ad load failures so that onAdFailedToLoad stops retrying after a bounded
     * number of attempts.
     */
    private int adFailedToLoadCounter = 0;
    private FrameLayout frameLayout;
    /**
     * 1 selects Hajj; every other value takes the Umrah branch in onCreate and getAndDisplayData.
     */
    private int guideType = 1;
    /**
     * Handles a tap on a grid item. It serialises a fresh copy of the tapped topic to JSON for
     * DetailScreenActivity and passes along the position and guide type. A guideType other than 1
     * or 2 starts the activity with no "item" extra.
     */
    private final OnTopicListtInteractionListener mListener = new OnTopicListtInteractionListener() {
        @Override
        public void onListFragmentInteraction(final CommonModel item, int position, int guideType) {
            Utils.changeFlags();
            Intent intent = new Intent(TopicListActivity.this, DetailScreenActivity.class);
            if (guideType == 1) {
                HajjModel hajjModel = Utils.getHajjObject(item);
                hajjModel = getUpdatedObject(hajjModel);
                intent.putExtra("item", new Gson().toJson(hajjModel));
            } else if (guideType == 2) {
                UmrahModel umrahModel = Utils.getUmrahObject(item);
                umrahModel = getUpdatedObject(umrahModel);
                intent.putExtra("item", new Gson().toJson(umrahModel));
            }
            intent.putExtra("position", position);
            intent.putExtra("isFromFavorite", false);
            intent.putExtra("guideType", guideType);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }

        @Override
        public void onFavoriteClickListener(CommonModel obj) {
        }
    };

    /**
     * Re-reads the Hajj topic from Realm by id, so the detail screen gets the current stored state
     * rather than the adapter's copy. copyFromRealm returns a detached object that Gson can
     * serialise. When no row matches, the object passed in is returned unchanged.
     */
    private HajjModel getUpdatedObject(HajjModel hajjModel) {
        Realm realm = Realm.getDefaultInstance();
        HajjModel hajjObj = realm.where(HajjModel.class).equalTo("id", hajjModel.getId()).findFirst();
        if (hajjObj != null) {
            hajjModel = realm.copyFromRealm(hajjObj);
        }
        realm.close();
        return hajjModel;
    }

    /**
     * Umrah counterpart of the method above, with the same lookup by id and the same fallback when
     * no row is found.
     */
    private UmrahModel getUpdatedObject(UmrahModel umrahModel) {
        Realm realm = Realm.getDefaultInstance();
        UmrahModel umrahObj = realm.where(UmrahModel.class).equalTo("id", umrahModel.getId()).findFirst();
        if (umrahObj != null) {
            umrahModel = realm.copyFromRealm(umrahObj);
        }
        realm.close();
        return umrahModel;
    }

    public TopicListActivity() {
        // The Realm is opened at construction, before onCreate, and serves every query and
        // transaction in this activity.
        this.realm = Realm.getDefaultInstance();
    }

    // Life Cycles
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_topic_list);
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(v -> closeScreen());
        // getExtras() must not be null, so the starting intent must carry extras. If the
        // "guideType" key is missing, getInt returns 0, which selects Umrah.
        guideType = getIntent().getExtras().getInt("guideType");
        if (guideType == 1)
            getSupportActionBar().setTitle(getString(R.string.title_hajj_guide));
        else
            getSupportActionBar().setTitle(R.string.title_umrah_guide);
        RecyclerView recyclerView = findViewById(R.id.list);
        layoutAdv = findViewById(R.id.layoutAdv);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        noDataTV = findViewById(R.id.noDataTV);
        progressBar = findViewById(R.id.my_progressBar);
        // The adapter must exist before getAndDisplayData runs, because that method ends with
        // adapter.notifyDataSetChanged().
        adapter = new GridListAdapter(getApplicationContext(), hajjUmrahModels, guideType, mListener);
        recyclerView.setAdapter(adapter);
        List<String> testDeviceIds = Arrays.asList(getString(R.string.test_device_id));
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        // Shows whatever is already stored, so the grid fills at once even offline. A newer
        // download later replaces it through callApiForUmrah.
        getAndDisplayData();
/*intent filter to get network status*/
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered last, after the views and adapter are ready, because its
        // networkAvailable callback touches layoutAdv and may start a download that updates the
        // list.
        registerReceiver(networkStateReceiver, filter);
    }

    /**
     * Finishes the screen with no exit animation. The toolbar's up arrow and the back button both
     * end up here.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Starts a download only when there is a connection and either the stored timestamp is old
     * enough or no download has finished yet. The Hajj request runs first, and its success handler
     * chains into the Umrah request. The progress bar is hidden by either request's error or
     * exception handler, by the Umrah success handler, or by a Hajj answer that is not a success.
     */
    private void doCheckAPICall() {
        if (Utils.hasConnection(this) && (needToTrigger() || Utils.isFirstTimeAPI(this))) {
            progressBar.setVisibility(View.VISIBLE);
            ApiClient apiClient = new ApiClient(this);
            // File type 1 asks for the Hajj guide file for the current locale. callApiForUmrah
            // asks for type 2.
            apiClient.getHajjUmrahGuide(Utils.getFileNameAsPerLocale(this, 1), new ApiCallback<HajjUmrahResponse>() {
                @Override
                public void onSuccess(HajjUmrahResponse hajjGuideModel) {
                    Log.d("RESPONSE::: ", "" + hajjGuideModel.getMessage());
                    Log.d("RESPONSE::: ", "" + hajjGuideModel.getSuccess());
                    // getSuccess() is compared as the string "true". Any other value skips storing
                    // and skips the Umrah request.
                    if (hajjGuideModel.getSuccess().equals("true")) {
                        final List<HajjModel> data = hajjGuideModel.getData();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                RealmList<HajjModel> realmList = new RealmList<>();
                                realmList.addAll(data);
                                // insertOrUpdate writes the whole downloaded list in one
                                // transaction, so a failure leaves the previously stored topics as
                                // they were.
                                realm.insertOrUpdate(realmList);
                            }
                        });
                        // The Umrah download starts only after the Hajj data is committed. Because
                        // of this order, the timestamp and first-time flag set later mean both
                        // guides were saved.
                        callApiForUmrah();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ApiResponse errorBody) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onException(Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Second step of the refresh. It downloads the Umrah guide, which arrives in the Hajj response
     * shape and is converted to UmrahModel, and stores it. Only then does it record when the
     * download happened and re-query Realm for the grid.
     */
    private void callApiForUmrah() {
        ApiClient apiClient = new ApiClient(this);
        apiClient.getHajjUmrahGuide(Utils.getFileNameAsPerLocale(this, 2), new ApiCallback<HajjUmrahResponse>() {
            @Override
            public void onSuccess(HajjUmrahResponse umrahGuideModel) {
                progressBar.setVisibility(View.GONE);
                Log.d("RESPONSE::: ", "" + umrahGuideModel.getMessage());
                Log.d("RESPONSE::: ", "" + umrahGuideModel.getSuccess());
                if (umrahGuideModel.getSuccess().equals("true")) {
                    final List<UmrahModel> data = Utils.convertToUmrahModel(umrahGuideModel.getData());
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmList<UmrahModel> realmList = new RealmList<>();
                            realmList.addAll(data);
                            realm.insertOrUpdate(realmList);
                        }
                    });
                    // Must match the pattern that needToTrigger parses, in Latin digits whatever the
                    // device locale. If the two differ, parsing fails and needToTrigger always
                    // returns false.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    String currentDateTimeString = sdf.format(new Date());
                    Log.d("API Date: ", currentDateTimeString);
                    Utils.storeDate(TopicListActivity.this, currentDateTimeString);
                    // Clears the first-time state, so from now on only needToTrigger's age check
                    // can start a download.
                    Utils.setNotFirstTime(TopicListActivity.this);
                    getAndDisplayData();
                }
            }

            @Override
            public void onError(ApiResponse errorBody) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onException(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Decides whether the stored data is old enough to fetch again. The stored clock time is
     * reinterpreted as UTC and compared against the current UTC time as a Joda Period of weeks and
     * days, so months and years count as weeks. In that Period the days field holds only the
     * remainder after whole weeks, so the weeks check catches longer gaps. For example, 10 days
     * gives weeks=1, days=3 and returns true. Any parsing problem is logged and returns false.
     */
    private boolean needToTrigger() {
        try {
            String storedDate = Utils.getStoredDate(this);
            Log.d(TAG, "DateTime::: " + storedDate);
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            DateTime dbDate = formatter.parseDateTime(storedDate);
            // Converting to LocalDateTime and back with UTC keeps the same wall-clock fields but
            // labels them UTC. Both ends of the Period are therefore measured on the same UTC
            // timeline.
            LocalDateTime ldt = new LocalDateTime(dbDate);
            DateTime sourceDate = ldt.toDateTime(DateTimeZone.UTC);
            Period period = new Period(sourceDate, DateTime.now(DateTimeZone.UTC), PeriodType.yearWeekDayTime().withYearsRemoved());
            final int days = period.getDays();
            final int weeks = period.getWeeks();
            if (days >= Utils.API_CALL_INTERVAL || weeks >= 1)
                return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return false;
    }


    /**
     * Loads every stored row for the current guide type, detaches the rows, and converts them to
     * CommonModel. It then refills both the full list and the displayed list. When Realm is empty,
     * both lists keep their old contents and only the "no data" text is shown.
     */
    private void getAndDisplayData() {
        if (guideType == 1) {
            RealmResults<HajjModel> results = realm.where(HajjModel.class).findAll();
            if (!results.isEmpty()) {
                completeList.clear();
                hajjUmrahModels.clear();
                // copyFromRealm detaches the rows, so the lists stay usable without being tied to
                // this Realm.
                completeList.addAll(Utils.getHajjObjects(realm.copyFromRealm(results)));
                hajjUmrahModels.addAll(completeList);
                noDataTV.setVisibility(View.GONE);
            }
            else {
                noDataTV.setVisibility(View.VISIBLE);
            }
        }
        else {
            RealmResults<UmrahModel> results = realm.where(UmrahModel.class).findAll();
            if (!results.isEmpty()) {
                completeList.clear();
                hajjUmrahModels.clear();
                completeList.addAll(Utils.getUmrahObjects(realm.copyFromRealm(results)));
                hajjUmrahModels.addAll(completeList);
                noDataTV.setVisibility(View.GONE);
            }
            else {
                noDataTV.setVisibility(View.VISIBLE);
            }
        }
        // Called in every case, including the empty case, so the grid always matches the lists.
        adapter.notifyDataSetChanged();
    }


    /**
     * Inflates the menu and wires the search action to filter the grid as the user types.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconifiedByDefault(true);
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextChange(String newText) {
                    Utils.changeFlags();
                    Log.i("onQueryTextChange", newText);
                    // An empty query restores the full list from completeList rather than
                    // filtering.
                    if (newText.isEmpty()) {
                        hajjUmrahModels.clear();
                        hajjUmrahModels.addAll(completeList);
                        adapter.notifyDataSetChanged();
                    } else {
                        List<CommonModel> tempList = new ArrayList<>();
                        for (int i = 0; i < completeList.size(); i++) {
                            // Matching is a case-insensitive substring test on the title. For
                            // example, "TAW" matches a title containing "Tawaf".
                            if (completeList.get(i).getTitle().toLowerCase().contains(newText.toLowerCase()))
                                tempList.add(completeList.get(i));
                        }
                        hajjUmrahModels.clear();
                        hajjUmrahModels.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    }
                    // The "no data" text doubles as the no-results message while a search is
                    // active.
                    if (hajjUmrahModels.isEmpty())
                        noDataTV.setVisibility(View.VISIBLE);
                    else noDataTV.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);
                    // Returning true consumes the submit, since onQueryTextChange has already
                    // applied the filter.
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Search and information are handled here and return true. Every other item falls through
        // to the superclass.
        switch (item.getItemId()) {
            case R.id.action_search:
                Utils.changeFlags();
                return true;
            case R.id.action_information:

                Utils.changeFlags();
                Intent intent = new Intent(this, InformationActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                return true;
            default:
                searchView.setOnQueryTextListener(queryTextListener);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The app language is reapplied on every resume, and the ad container is hidden again.
        HajjUmrahApplication.setLanguageToApp(this);
        layoutAdv.setVisibility(View.GONE);
    }

    // Remove Network Listener
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered. The try block keeps that
        // failure from escaping onDestroy.
        try {
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener(this);
                unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception e) {
            Log.e(DetailScreenActivity.class.getSimpleName(), e.getMessage(), e);
        }
    }


    /**
     * Requests one native ad and, once it loads, puts its view into fl_adplaceholder, replacing
     * any previous ad.
     */
    private void displayNativeAdvancedAd() {
        new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(getString(R.string.test_device_id)));

        AdLoader.Builder builder = new AdLoader.Builder(TopicListActivity.this, getString(R.string.ad_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd unifiedNativeAd) {
                        try {
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                    .inflate(R.layout.small_nativead_homescreen, null);
                            populateAppInstallAdView(unifiedNativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }).build();

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retry a limited number of times
                if (adFailedToLoadCounter <= Utils.NATIVE_BANNER_AD_COUNT) {
                    // The recursive call only builds a new loader and starts an asynchronous
                    // request, so the counter is incremented before that retry can report back.
                    displayNativeAdvancedAd();
                    adFailedToLoadCounter++;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void networkAvailable() {
        layoutAdv.setVisibility(View.GONE);
        doCheckAPICall();
    }

    @Override
    public void networkUnavailable() {
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }


    private void populateAppInstallAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
    }


}
