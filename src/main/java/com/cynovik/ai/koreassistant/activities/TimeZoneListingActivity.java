/*
 * Lets the user pick a time zone from a list loaded off the main thread, preselects the entry that
 * matches the zone and optional city passed in, and returns the pick to the caller. onCreate reads
 * those extras and starts the load; onNext stores the full list, finds the selected index and
 * creates the adapter. The search view then filters that stored list through applyFilter, which
 * works out the selected index again within the filtered list. onItemClick sends back the tapped
 * entry from whichever list the adapter holds.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.TimeZonesAdapter;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.models.TimeZoneModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import kore.botssdk.utils.DateUtils;

public class TimeZoneListingActivity extends KaAppCompatActivity implements TimeZonesAdapter.OnItemClickListener {
    private RecyclerView listView;
    private TimeZonesAdapter timeZonesAdapter;
    private RelativeLayout emptyView;

    /**
     * The full unfiltered list, null until the load emits; filtering never changes it.
     */
    private ArrayList<TimeZoneModel> timeZoneModels;
    private MenuItem searchItem;
    /**
     * currentSelPosG is the selected index in the full list and currentSelPosT the index in the
     * current filtered list; -1 means no match.
     */
    private int currentSelPosG = -1, currentSelPosT = -1;
    private String currentSelectedZone, currentSelectedCity;
    private RelativeLayout progress_layout;
    /**
     * Kept so onDestroy can stop delivery once the activity goes away.
     */
    private Disposable timeZoneDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timezone_list_layout);
        listView = findViewById(R.id.timezones_list);
        emptyView = findViewById(R.id.emptyView);
        progress_layout = findViewById(R.id.timezone_loading_layout);
        // Requires extras on the launching intent. The zone id is passed through the same
        // getCorrectedTimeZone call as the list entries so the comparisons match; the city
        // defaults to an empty string.
        currentSelectedZone = getIntent().getExtras().getString("timezone_id");
        currentSelectedZone = DateUtils.getCorrectedTimeZone(currentSelectedZone);
        currentSelectedCity = getIntent().getExtras().getString("timezone_city", "");

        setupActionBar();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        getSupportActionBar().setTitle("Select time zone");

        getDataFromFile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.timezone_search_menu, menu);
        searchItem = menu.findItem(R.id.timezone_action_search);
        // A new SearchView is set as the action view, so the one read back below is that same
        // instance.
        searchItem.setActionView(new SearchView(this));
        searchItem.setVisible(true);

        final SearchView searchView = (SearchView) menu.findItem(R.id.timezone_action_search).getActionView();
        KaUtility.customizeSearchViewForSearch(this, searchView, getString(R.string.search_hint_timezone));

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing passes null, which restores the full list and its selection.
                applyFilter(null);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                applyFilter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                applyFilter(newText);
                return true;
            }
        });

        return true;
    }

    /**
     * Null restores the full list with currentSelPosG. Otherwise it keeps the entries whose
     * corrected name or country name contains the query in any case; a query of "lon" keeps any
     * entry with "Lon" or "lon" in either field.
     */
    void applyFilter(String newText) {
        if (newText == null) {
            // There is nothing to restore before the load has created the adapter.
            if (timeZonesAdapter == null) {
                return;
            }
            emptyView.setVisibility(View.GONE);
            timeZonesAdapter.setTimeZoneModels(timeZoneModels, currentSelPosG);
            timeZonesAdapter.notifyDataSetChanged();
            return;
        }
        // This also covers the time before the load, when the adapter does not exist yet.
        if (timeZoneModels == null || timeZoneModels.size() == 0) {
            return;
        }

        ArrayList<TimeZoneModel> filteredTimeZones = new ArrayList<>();

        for (int i = 0; i < timeZoneModels.size(); i++) {
            String timeZoneName = DateUtils.getCorrectedTimeZone(timeZoneModels.get(i).getName());
            timeZoneName = timeZoneName.toLowerCase();
            if ((timeZoneName.contains(newText.toLowerCase()))||(timeZoneModels.get(i).getCountryName().toLowerCase().contains(newText.toLowerCase()))) {
                filteredTimeZones.add(timeZoneModels.get(i));
            }
        }

        if (filteredTimeZones.size() > 0) {
            // Reset on each pass: with three matches where the selected zone is second, it ends as
            // 1, and it stays -1 if the selection was filtered out.
            currentSelPosT = -1;
            for (int i = 0; i < filteredTimeZones.size(); i++) {
                String filteredTimeZoneName = DateUtils.getCorrectedTimeZone(filteredTimeZones.get(i).getTimeZoneName());
                if (filteredTimeZoneName.equalsIgnoreCase(currentSelectedZone)) {
                    // With a city given, both the zone and the name must match it; without a city,
                    // the first entry in that zone is selected.
                    if (!StringUtils.isNullOrEmpty(currentSelectedCity)) {
                        if (filteredTimeZones.get(i).getName().equalsIgnoreCase(currentSelectedCity)) {
                            currentSelPosT = i;
                            break;
                        }
                    } else {
                        //selection by zone id
                        currentSelPosT = i;
                        break;
                    }
                }
            }
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // An empty result still goes to the adapter, so onItemClick only ever sees the visible
        // entries.
        timeZonesAdapter.setTimeZoneModels(filteredTimeZones, currentSelPosT);
        timeZonesAdapter.notifyDataSetChanged();
    }

    private void getDataFromFile() {
        // The load runs on the io scheduler and results are delivered on the main thread, where
        // the views are touched.
        UserDataManager.getTimeZoneList(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<TimeZoneModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timeZoneDisposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<TimeZoneModel> responseModels) {
                        timeZoneModels = responseModels;

                        // Same matching rule as applyFilter, but against the full list; the first
                        // matching entry sets currentSelPosG.
                        for (int i = 0; i < timeZoneModels.size(); i++) {
                            String timezoneId = DateUtils.getCorrectedTimeZone(timeZoneModels.get(i).getTimeZoneName());
                            if (timezoneId.equalsIgnoreCase(currentSelectedZone)) {
                                if (!StringUtils.isNullOrEmpty(currentSelectedCity)) {
                                    String cityName = DateUtils.getCorrectedTimeZone(timeZoneModels.get(i).getName());
                                    if (cityName.equalsIgnoreCase(currentSelectedCity)) {
                                        currentSelPosG = i;
                                        break;
                                    }
                                } else {
                                    //selection by zone id
                                    currentSelPosG = i;
                                    break;
                                }
                            }
                        }

                        progress_layout.setVisibility(View.GONE);
                        // The adapter is created only here, which is why applyFilter checks it for
                        // null.
                        timeZonesAdapter = new TimeZonesAdapter(TimeZoneListingActivity.this, (TimeZonesAdapter.OnItemClickListener) TimeZoneListingActivity.this);
                        timeZonesAdapter.setTimeZoneModels(timeZoneModels, currentSelPosG);
                        listView.setAdapter(timeZonesAdapter);
                        listView.setVisibility(View.VISIBLE);
                        // The scroll is posted to run 500 ms later on the main thread, after the
                        // adapter has been set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.getLayoutManager().scrollToPosition(currentSelPosG);
                            }
                        },500);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error no adapter is created, and filtering then stops at its null
                        // checks.
                        progress_layout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops onNext from touching the views after destroy.
        if (timeZoneDisposable != null) {
            timeZoneDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int pos) {
        // pos indexes the adapter's current list, which may be the filtered one rather than
        // timeZoneModels.
        TimeZoneModel timeZoneModel = timeZonesAdapter.getTimeZoneModels().get(pos);
        Intent intent = new Intent();
        intent.putExtra("timezone_city_name", timeZoneModel.getName());
        String correctedTimeZone = timeZoneModel.getTimeZoneName();
        correctedTimeZone = DateUtils.getCorrectedTimeZone(correctedTimeZone);
        // The zone id is corrected before it is returned, the same way incoming ids are normalized
        // in onCreate.
        intent.putExtra("timezonename", correctedTimeZone);
        intent.putExtra("country_name", timeZoneModel.getCountryName());
        intent.putExtra("locale_code", timeZoneModel.getLocale_code());
        AppUtils.showHideVirtualKeyboard(this, null, false);
        setResult(RESULT_OK, intent);
        finish();
    }
}
