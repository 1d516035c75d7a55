/*
 * Shows the main screen's three rows and keeps the locally stored Hajj and Umrah guides in step
 * with the server. A NetworkStateReceiver registered in onCreate calls networkAvailable, which
 * goes through doCheckAPICall to fetch the Hajj guide. Only after that guide is stored in Realm
 * does it fetch the Umrah guide. A sync runs only on first use or once the stored sync time is old
 * enough, and the new time and the first-time flag are saved only when both requests succeed.
 * getAndDisplayData fills the list the adapter holds; the click listener opens either guide's
 * topic list or the store page, and onDestroy unregisters the receiver.
 */
package com.SydaTro.hajjumrah.ui.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.HajjUmrahApplication;
import com.SydaTro.hajjumrah.InformationActivity;
import com.SydaTro.hajjumrah.OnMainListtInteractionListener;
import com.SydaTro.hajjumrah.R;
import com.SydaTro.hajjumrah.controller.ApiCallback;
import com.SydaTro.hajjumrah.controller.ApiClient;
import com.SydaTro.hajjumrah.controller.ApiResponse;
import com.SydaTro.hajjumrah.model.HajjModel;
import com.SydaTro.hajjumrah.model.HajjUmrahResponse;
import com.SydaTro.hajjumrah.model.HajjUmrahStaticModel;
import com.SydaTro.hajjumrah.model.UmrahModel;
import com.SydaTro.hajjumrah.util.NetworkStateReceiver;
import com.SydaTro.hajjumrah.util.Utils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import io.realm.Realm;
import io.realm.RealmList;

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

/**
 * A fragment showing the Hajj and Umrah guide entries on the main screen.
 */
public class MainListFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String TAG = MainListFragment.class.getSimpleName();
    /**
     * Starts at 2 and is replaced by the argument value in onCreate when arguments are set.
     */
    private int mColumnCount = 2;
    private MainListAdapter adapter;
    /**
     * Shared by reference with MainListAdapter, so it has to be changed in place and never
     * replaced.
     */
    private List<HajjUmrahStaticModel> hajjUmrahModels = new ArrayList<>();
    /**
     * Obtained when the fragment is constructed and used by both API callbacks. Realm instances
     * are confined to their thread, so those callbacks must run on the thread that created the
     * fragment.
     */
    private Realm realm = Realm.getDefaultInstance();
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    private int adFailedToLoadCounter = 0;
    private String localLanguage;
    private TextView noDataTV;
    /**
     * Null at construction because no activity is attached yet; onCreate and onCreateView reassign
     * it, and the receiver, Utils and API calls all read it.
     */
    private FragmentActivity activity = getActivity();
    //checking internet
    private NetworkStateReceiver networkStateReceiver;
    private FrameLayout frameLayout;
    private RelativeLayout layoutAdv;
    private ProgressBar progressBar;

    /**
     * Looks up the model by id in the default Realm and returns a detached copy, or the passed
     * object itself when no stored row has that id.
     */
    private HajjModel getUpdatedObject(HajjModel hajjModel) {
        Realm realm = Realm.getDefaultInstance();
        HajjModel result = realm.where(HajjModel.class).equalTo("id", hajjModel.getId()).findFirst();
        return (result != null) ? realm.copyFromRealm(result) : hajjModel;
    }


    /**
     * Passes the column count through arguments, which Android restores when it recreates the
     * fragment.
     */
    public static MainListFragment newInstance(int columnCount) {
        MainListFragment fragment = new MainListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        //checking internet
        networkStateReceiver = new NetworkStateReceiver();
        // This fragment becomes the receiver's listener; the registration made here is undone in
        // onDestroy, so the two steps must stay paired.
        networkStateReceiver.addListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkStateReceiver, filter);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_list, container, false);

        activity = getActivity();
        // Applies the language setting before the saved language is read and before any row is
        // bound.
        HajjUmrahApplication.setLanguageToApp(activity);
        localLanguage = Utils.getLanguage(activity);

        // Set the adapter
        RecyclerView recyclerView = view.findViewById(R.id.list);

        layoutAdv = view.findViewById(R.id.layoutAdv);
        frameLayout = view.findViewById(R.id.fl_adplaceholder);
        noDataTV = view.findViewById(R.id.noDataTV);
        progressBar = view.findViewById(R.id.my_progressBar);

        // The adapter receives the application context and the shared list; mListener is set by
        // its field initializer, so it is already non-null here.
        adapter = new MainListAdapter(activity.getApplicationContext(), hajjUmrahModels, mListener);
        recyclerView.setAdapter(adapter);

        // Marks the devices named in the resource string as ad test devices before any ad request
        // is made.
        List<String> testDeviceIds = Arrays.asList(getString(R.string.test_device_id));
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Fills the three static rows at once; the synced guide data goes into Realm, not into
        // this list.
        getAndDisplayData();

        return view;
    }

    private void doCheckAPICall() {
        // Without a connection nothing is fetched and the spinner is left untouched.
        if (!Utils.hasConnection(activity)) return;
        // needToTrigger returns false on any read or parse error, which leaves the first-time flag
        // as the only trigger.
        if (needToTrigger() || Utils.isFirstTimeAPI(activity)) {
            // The spinner stays visible across both chained requests; every failure path and the
            // Umrah success path hide it.
            progressBar.setVisibility(View.VISIBLE);
            new ApiClient(activity).getHajjUmrahGuide(Utils.getFileNameAsPerLocale(activity, 1), new ApiCallback<HajjUmrahResponse>() {
                @Override
                public void onSuccess(HajjUmrahResponse response) {
                    Log.d("RESPONSE::: ", "" + response.getMessage());
                    Log.d("RESPONSE::: ", "" + response.getSuccess());
                    // Any value but the string "true" hides the spinner here; on success the Umrah
                    // callback hides it.
                    if (response.getSuccess().equals("true")) {
                        List<HajjModel> list = response.getData();

                        // Stores the whole Hajj list in one transaction; the lambda's realm
                        // parameter is the instance that runs the transaction.
                        realm.executeTransaction(realm -> {
                            RealmList<HajjModel> db_hajjList = new RealmList<>();
                            db_hajjList.addAll(list);
                            realm.insertOrUpdate(db_hajjList);
                        });

                        // The Umrah request starts only after the Hajj data is stored, so any Hajj
                        // failure skips it.
                        callApiForUmrah();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ApiResponse apiResponse) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onException(Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void callApiForUmrah() {
        new ApiClient(activity).getHajjUmrahGuide(Utils.getFileNameAsPerLocale(activity, 2), new ApiCallback<HajjUmrahResponse>() {
            @Override
            public void onSuccess(HajjUmrahResponse response) {
                // Hides the spinner here whatever the outcome, which ends the chain.
                progressBar.setVisibility(View.GONE);
                Log.d("RESPONSE::: ", "" + response.getMessage());
                Log.d("RESPONSE::: ", "" + response.getSuccess());
                if (response.getSuccess().equals("true")) {
                    // The shared response type carries HajjModel items, so they are converted
                    // before being stored as Umrah rows.
                    List<UmrahModel> list = Utils.convertToUmrahModel(response.getData());

                    realm.executeTransaction(realm -> {
                        RealmList<UmrahModel> db_umrahList = new RealmList<>();
                        db_umrahList.addAll(list);
                        realm.insertOrUpdate(db_umrahList);
                    });

                    // Storing API call date and time
                    // Latin digits whatever the device locale, as needToTrigger parses them.
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                    Log.d("API Date: ", currentDate);
                    // The date and the first-time flag change only when both requests succeed.
                    // After any failure the old state remains, so the next networkAvailable call
                    // tries again.
                    Utils.storeDate(activity, currentDate);

                    // Saving isFirstTime to false
                    Utils.setNotFirstTime(activity);

                    // refresh the list, unless the user has left the screen meanwhile
                    if (isAdded()) getAndDisplayData();
                }
            }

            @Override
            public void onError(ApiResponse apiResponse) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onException(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private boolean needToTrigger() {
        try {
            final String storedDate = Utils.getStoredDate(activity);
            Log.d(TAG, "DateTime::: " + storedDate);
            DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            // The pattern must match the one used in callApiForUmrah. The parsed wall-clock fields
            // are then read as UTC and compared with the current UTC instant.
            DateTime value = dateTimeFormatter.parseDateTime(storedDate);
            LocalDateTime localDateTime = new LocalDateTime(value);
            DateTime dateTime = localDateTime.toDateTime(DateTimeZone.UTC); // Note call to UTC rather than default
            DateTime today = DateTime.now(DateTimeZone.UTC);
            Period period = new Period(dateTime, today, PeriodType.yearWeekDayTime().withYearsRemoved());
            // Period splits into weeks and days (months and years count as weeks), so after 10
            // days getDays gives 3 and getWeeks gives 1; both parts are checked for this reason.
            int days = period.getDays();
            int weeks = period.getWeeks();

            // A sync from 8 days ago has weeks 1, so it triggers whatever the interval is.
            return days >= Utils.API_CALL_INTERVAL || weeks >= 1;
        } catch (Exception e) {
            // The error is only logged, and the method falls through to return false.
            Log.e(TAG, e.getMessage(), e);
        }

        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem settingItem = menu.findItem(R.id.action_information);

        // Both items are inflated but hidden on this screen.
        settingItem.setVisible(false);
        searchItem.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            // Utils.changeFlags runs before every navigation this fragment starts, including those
            // in mListener.
            Utils.changeFlags();
            return true;
        } else if (id == R.id.action_information) {
            Utils.changeFlags();
            Intent intent = new Intent(activity, InformationActivity.class);
            startActivity(intent);
            // Passing 0 for both animations removes the transition.
            activity.overridePendingTransition(0,0);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (networkStateReceiver != null) {
                networkStateReceiver.removeListener(this);
                // Exceptions are only logged, so a failed unregister does not interrupt
                // destruction.
                activity.unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception e) {
            Log.e(MainListFragment.class.getSimpleName(), e.getMessage(), e);
        }
    }

    @Override
    public void networkAvailable() {

        // Hides the ad area when Utils reports no connection; doCheckAPICall then returns early
        // for the same reason.
        if (!Utils.hasConnection(activity)) {
            layoutAdv.setVisibility(View.GONE);
        }

        doCheckAPICall();

    }

    @Override
    public void networkUnavailable() {
    }

    private void getAndDisplayData() {

        // Cleared first because this method runs again after every full sync, and without the
        // clear the rows would repeat. Ids 1 and 2 are the guide types sent to TopicListActivity.
        // The third row lands at position 2, the index that MainListAdapter and mListener treat as
        // the store entry.
        hajjUmrahModels.clear();
        HajjUmrahStaticModel model = new HajjUmrahStaticModel();
        model.setId(1);
        model.setName(getString(R.string.title_hajj_guide));
        model.setMessage(getString(R.string.title_hajj_topics));
        hajjUmrahModels.add(model);

        model = new HajjUmrahStaticModel();
        model.setId(2);
        model.setName(getResources().getString(R.string.title_umrah_guide));
        model.setMessage(getResources().getString(R.string.title_uprah_topics));
        hajjUmrahModels.add(model);

        model = new HajjUmrahStaticModel();
        model.setId(3);
        model.setName(getString(R.string.static_ad_title_more_islamic_apps));
        model.setMessage(getString(R.string.static_ad_message));
        hajjUmrahModels.add(model);

        adapter.notifyDataSetChanged();

    }


    /**
     * Positions follow the static list: position 0 carries id 1 and opens the Hajj topics,
     * position 1 carries id 2 and opens the Umrah topics, and position 2 opens the store listing.
     */
    private OnMainListtInteractionListener mListener = new OnMainListtInteractionListener() {
        @Override
        public void onListFragmentInteraction(HajjUmrahStaticModel item, int position, ImageView imageView, TextView titleView) {
            Utils.changeFlags();
            if (position != 2) {
                Intent intent = new Intent(getContext(), TopicListActivity.class);
                intent.putExtra("guideType", item.getId());

                startActivity(intent);

                // Removes the transition animation for the opened topic list.
                getActivity().overridePendingTransition(0, 0);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.SydaTro.IslamicCalFree"));
                startActivity(i);
            }

        }

        @Override
        public void onFavoriteClickListener(HajjUmrahStaticModel item) {

        }
    };
}
