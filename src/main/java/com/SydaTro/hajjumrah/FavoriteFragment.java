/*
 * Lists, in a grid, the items the user marked as favorite for one guide, read from Realm, and lets
 * the list be filtered by title. The guide comes from the "guideType" argument: 1 selects Hajj
 * items and any other value selects Umrah items. Realm results are copied out, converted to
 * CommonModel and kept in completeList, while hajjUmrahModels is the list the adapter draws;
 * search and reload refill it in place. Tapping an item reloads its stored copy and opens
 * DetailScreenActivity with it as JSON.
 */
package com.SydaTro.hajjumrah;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.SydaTro.hajjumrah.model.CommonModel;
import com.SydaTro.hajjumrah.model.HajjModel;
import com.SydaTro.hajjumrah.model.UmrahModel;
import com.SydaTro.hajjumrah.ui.home.GridListAdapter;
import com.SydaTro.hajjumrah.ui.home.TopicListActivity;
import com.SydaTro.hajjumrah.util.NetworkStateReceiver;
import com.SydaTro.hajjumrah.util.Utils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteFragment extends Fragment {


    private static final String ARG_COLUMN_COUNT = "column-count";

    private int mColumnCount = 2;
    public static final String TAG = TopicListActivity.class.getSimpleName();
    /**
     * Shown list, shared by reference with the adapter, so it is only cleared and refilled and
     * never replaced.
     */
    private List<CommonModel> hajjUmrahModels = new ArrayList<>();
    /**
     * Holds all favorites of this guide; the search filter reads from here so that clearing a
     * query can restore everything.
     */
    private List<CommonModel> completeList = new ArrayList<>();

    private Activity activity;
    private GridListAdapter adapter;
    private NetworkStateReceiver networkStateReceiver;

    private ProgressBar progressBar;

    private Realm realm = Realm.getDefaultInstance();
    private SearchView searchView = null;

    private RelativeLayout layoutAdv;
    private FrameLayout frameLayout;
    private TextView noDataTV;

    private int adFailedToLoadCounter = 0;
    private SearchView.OnQueryTextListener queryTextListener;

    /**
     * 1 for Hajj and 2 for Umrah; overwritten in onCreate from the arguments.
     */
    private int guideType = 1;


    /**
     * Returns the stored copy of the given Hajj item, or the item itself if none is stored.
     *
     * @param hajjModel item to look up by id
     * @return stored copy or the given item
     */
    private HajjModel getUpdatedObject(HajjModel hajjModel) {
        // A match found by id is turned into an unmanaged copy with copyFromRealm so it can be
        // handed to Gson outside Realm; with no match the converted item passes through as is.
        Realm realmObj = Realm.getDefaultInstance();
        HajjModel hajjObj = realmObj.where(HajjModel.class).equalTo("id", hajjModel.getId()).findFirst();
        if (hajjObj != null) {
            hajjModel = realmObj.copyFromRealm(hajjObj);
        }
        realmObj.close();
        return hajjModel;
    }

    /**
     * Returns the stored copy of the given Umrah item, or the item itself if none is stored.
     *
     * @param umrahModel item to look up by id
     * @return stored copy or the given item
     */
    private UmrahModel getUpdatedObject(UmrahModel umrahModel) {
        Realm realmObj = Realm.getDefaultInstance();
        // Same lookup for Umrah items, keyed on the same "id" field.
        UmrahModel umrahObj = realmObj.where(UmrahModel.class).equalTo("id", umrahModel.getId()).findFirst();
        if (umrahObj != null) {
            umrahModel = realmObj.copyFromRealm(umrahObj);
        }
        realmObj.close();
        return umrahModel;
    }

    /**
     * Opens the detail screen for a tapped favorite, passing the item as JSON plus its position,
     * the guide type and a flag saying it was opened from favorites.
     */
    private final OnTopicListtInteractionListener mListener = new OnTopicListtInteractionListener() {
        @Override
        public void onListFragmentInteraction(CommonModel item, int position, int type) {
            Utils.changeFlags();

            Intent intent = new Intent(getActivity(), DetailScreenActivity.class);
            // Type 1 sends a Hajj object and type 2 an Umrah object; any other type starts the
            // screen with no "item" extra.
            if (type == 1) {
                HajjModel hajjModel = Utils.getHajjObject(item);
                // Reloading from Realm sends the stored fields instead of the list entry, which
                // was copied out when the list was last loaded.
                hajjModel = getUpdatedObject(hajjModel);
                intent.putExtra("item", new Gson().toJson(hajjModel));
            } else if (type == 2) {
                UmrahModel umrahModel = Utils.getUmrahObject(item);
                umrahModel = getUpdatedObject(umrahModel);
                intent.putExtra("item", new Gson().toJson(umrahModel));
            }
            intent.putExtra("position", position);
            intent.putExtra("isFromFavorite", true);
            intent.putExtra("guideType", type);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }

        @Override
        public void onFavoriteClickListener(CommonModel item) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        activity = getActivity();


        // The fragment must be created with arguments holding "guideType"; FavoriteTabActivity
        // sets 1 or 2.
        guideType = getArguments().getInt("guideType");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the app language each time the fragment returns to the foreground.
        HajjUmrahApplication.setLanguageToApp(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);


        activity = getActivity();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        noDataTV = view.findViewById(R.id.noDataTV);
        progressBar = view.findViewById(R.id.my_progressBar);


        // Created before getAndDisplayData runs, because that method ends by notifying this
        // adapter.
        adapter = new GridListAdapter(getActivity(), hajjUmrahModels, guideType, mListener);
        recyclerView.setAdapter(adapter);
        // Registers the configured test device id with the Mobile Ads SDK for all later ad
        // requests.
        List<String> testDeviceIds = Arrays.asList(getString(R.string.test_device_id));
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        getAndDisplayData();


        return view;
    }


    /**
     * Loads every row of the current guide whose favorite flag is true, copies the rows out of
     * Realm, converts them to CommonModel and fills both lists, then refreshes the adapter. With
     * no favorites the lists are emptied and the empty-state label is shown.
     */
    private void getAndDisplayData() {
        if (guideType == 1) {
            RealmResults<HajjModel> results = realm.where(HajjModel.class).equalTo("favorite", true).findAll();

            // Both lists are cleared first so a repeated call does not duplicate entries, and no
            // favorites leaves them empty.
            completeList.clear();
            hajjUmrahModels.clear();
            if (!results.isEmpty()) {
                List<HajjModel> tempList = realm.copyFromRealm(results);
                completeList.addAll(Utils.getHajjObjects(tempList));
                hajjUmrahModels.addAll(completeList);


                noDataTV.setVisibility(View.GONE);
            } else {
                noDataTV.setVisibility(View.VISIBLE);

            }
        } else {
            // Any guideType other than 1 reads Umrah favorites.
            RealmResults<UmrahModel> results = realm.where(UmrahModel.class).equalTo("favorite", true).findAll();

            completeList.clear();
            hajjUmrahModels.clear();
            if (!results.isEmpty()) {
                List<UmrahModel> tempList = realm.copyFromRealm(results);
                completeList.addAll(Utils.getUmrahObjects(tempList));
                hajjUmrahModels.addAll(completeList);

                noDataTV.setVisibility(View.GONE);
            } else {
                noDataTV.setVisibility(View.VISIBLE);

            }
        }

        // Runs on both branches so the grid matches the lists even when nothing was found.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The search item is hidden here; its action view is still configured below.
        item.setVisible(false);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        if (null != item) {
            searchView = (SearchView) item.getActionView();
            // Starts collapsed to its search icon.
            searchView.setIconifiedByDefault(true);
        }
        if (null != searchView) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    Utils.changeFlags();
                    Log.i("onQueryTextChange", newText);

                    // An empty query restores the full favorites list instead of filtering.
                    if (newText.isEmpty()) {
                        hajjUmrahModels.clear();
                        hajjUmrahModels.addAll(completeList);
                        adapter.notifyDataSetChanged();
                    } else {
                        List<CommonModel> tempList = new ArrayList<>();

                        for (int i = 0; i < completeList.size(); i++) {
                            if (completeList.get(i).getTitle().toLowerCase().contains(newText.toLowerCase())) {
                                tempList.add(completeList.get(i));
                            }
                        }
                        hajjUmrahModels.clear();
                        hajjUmrahModels.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    }
                    // The empty-state label follows the filtered result, so a query with no
                    // matches shows it too.
                    if (hajjUmrahModels.isEmpty()) {
                        noDataTV.setVisibility(View.VISIBLE);
                    } else {
                        noDataTV.setVisibility(View.GONE);

                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);
                    return true;
                }
            };

            searchView.setOnQueryTextListener(queryTextListener);
        }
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
            // Opens InformationActivity without a transition animation.
            case R.id.action_information:
                Utils.changeFlags();

                startActivity(new Intent(getActivity(), InformationActivity.class));
                getActivity().overridePendingTransition(0, 0);
                return true;

            // Search is consumed here with no action beyond the flag change.
            case R.id.action_search:
                Utils.changeFlags();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
