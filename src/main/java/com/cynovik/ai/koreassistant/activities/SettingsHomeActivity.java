/*
 * Shows the settings screen as a list built from the shared profile in KaUtility.userProfileModel,
 * with a text box that filters settings by title. Two paths fill the list: getProfileInfo fetches
 * the profile over the network, and loadSettings builds listSettingsData and the searchable
 * globalAllListSettingsData on an io thread, then creates the adapter on the main thread. Either
 * can finish first, so both read the shared profile. userData and authData must be fetched before
 * any profile request, and updateModel and date-time events rebuild the list from the shared
 * profile.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.SettingsAdapter;
import com.cynovik.ai.koreassistant.events.DateTimeEvent;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.models.SettingsModelStructure;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsHomeActivity extends KaAppCompatActivity {
    RecyclerView settings_recycler_view;
    SettingsAdapter adapter;
    EditText edt_search;
    private UserData userData;
    private AuthData authData;
    /**
     * serachList is reused for search results and cleared on each query; listSettingsData is the
     * normal list and globalAllListSettingsData the set that search scans.
     */
    ArrayList<SettingsModelStructure> serachList = new ArrayList<>(), listSettingsData, globalAllListSettingsData;
    View internet_strip;

    /**
     * Called through KoreEventCenter after registration in onCreate; only the offline strip
     * reacts, and the list is not reloaded.
     */
    public void onEvent(NetworkEvents.NetworkConnectivityEvent networkConnectivityEvent) {
        if (networkConnectivityEvent != null) {
            internet_strip.setVisibility(networkConnectivityEvent.isNetworkConnectivity() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_home_layout);
        internet_strip = findViewById(R.id.internet_strip);
        setupActionBar();
        fetchUserAndAuthInfo();
        // Starts the profile request before the adapter exists; loadSettings creates it.
        getProfileInfo();
        KoreEventCenter.register(this);
        internet_strip.setVisibility(Utils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
        settings_recycler_view = findViewById(R.id.settings_recycler_view);
        edt_search = findViewById(R.id.edt_search);
        settings_recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every text change, so each keystroke rebuilds the shown list.
                AlterAdapter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadSettings();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Settings");
    }

    /**
     * Builds the lists in the background, then creates the adapter on the main thread. onNext
     * rebuilds listSettingsData if the profile is set by then, so a profile that arrived during
     * the background work is shown. If prepareSettings emits an error, onError does nothing and no
     * adapter is created.
     */
    private void loadSettings() {
        prepareSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (KaUtility.userProfileModel != null) {
                            listSettingsData = KaUtility.prepareSettingsModel(getApplicationContext(), KaUtility.userProfileModel);
                        }
                        adapter = new SettingsAdapter(SettingsHomeActivity.this);
                        adapter.setList(listSettingsData);
                        settings_recycler_view.setAdapter(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs on the io thread: builds the list from the profile, which may still be null before
     * getProfileInfo returns, and the full searchable list, then emits true once; any exception
     * goes to onError instead.
     */
    private Observable<Boolean> prepareSettings() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    listSettingsData = KaUtility.prepareSettingsModel(getApplicationContext(), KaUtility.userProfileModel != null ? KaUtility.userProfileModel : null);
                    globalAllListSettingsData = KaUtility.searchSettingsFormat(getApplicationContext());
                    emitter.onNext(true);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    private void fetchUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    /**
     * Rebuilds rows from the current shared profile when a DateTimeEvent arrives; it uses adapter
     * directly, so loadSettings must already have created it.
     */
    public void onEventMainThread(DateTimeEvent event) {
        listSettingsData = KaUtility.prepareSettingsModel(getApplicationContext(), KaUtility.userProfileModel);
        adapter.setList(listSettingsData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the edited profile to the server. On success it becomes the shared profile and
     * listSettingsData is rebuilt from it, without refreshing the adapter here. On a
     * non-successful response or a failed call, the list is rebuilt from the unchanged shared
     * profile and the adapter is refreshed, so the rows go back to the last saved values.
     */
    public void updateModel(KaUserProfileModel kaUserProfileModel) {
        new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), kaUserProfileModel, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                if(response.isSuccessful()){
                    KaUtility.userProfileModel = kaUserProfileModel;
                    listSettingsData = KaUtility.prepareSettingsModel(getApplicationContext(), KaUtility.userProfileModel);
                } else {
                    listSettingsData = KaUtility.prepareSettingsModel(getApplicationContext(), KaUtility.userProfileModel);
                    adapter.setList(listSettingsData);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
                listSettingsData = KaUtility.prepareSettingsModel(getApplicationContext(), KaUtility.userProfileModel);
                adapter.setList(listSettingsData);
                adapter.notifyDataSetChanged();
            }
        }).loadDataFromNetwork();
    }

    /**
     * Fetches the profile with a null model, so nothing is edited. A successful response with a
     * body replaces the shared profile and rebuilds the list, while a failure only hides the
     * progress.
     */
    private void getProfileInfo() {
        showProgress("", false);
        new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null, new Callback<KaUserProfileModel>() {
            @Override
            public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response) {
                dismissProgress();
                if(response.isSuccessful() && response.body() != null){
                    KaUtility.userProfileModel = response.body();
                    listSettingsData = KaUtility.prepareSettingsModel(getApplicationContext(), KaUtility.userProfileModel);
                    // Before loadSettings has made the adapter, it shows this list when it does.
                    if (adapter != null) {
                        adapter.setList(listSettingsData);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<KaUserProfileModel> call, Throwable t) {
               dismissProgress();
            }
        }).loadDataFromNetwork();
    }

    /**
     * An empty query restores listSettingsData. Otherwise the trimmed, lower-cased query is
     * matched as a prefix of each lower-cased header in globalAllListSettingsData, so " Dis"
     * becomes "dis" and matches a header "Display" but not "Audio display". The adapter is pointed
     * at serachList on each match, and once more when nothing matched, so an empty list shows.
     */
    public void AlterAdapter() {
        // adapter is created only after prepareSettings has set globalAllListSettingsData, so the
        // loop below has a list to scan.
        if (listSettingsData != null && adapter != null) {
            if (edt_search.getText().toString().isEmpty()) {
                serachList.clear();
                adapter.setList(listSettingsData);
                adapter.notifyDataSetChanged();
            } else {
                serachList.clear();
                for (int k = 0; k < globalAllListSettingsData.size(); k++) {
                    if (globalAllListSettingsData.get(k).getHeader().toLowerCase().startsWith(edt_search.getText().toString().trim().toLowerCase())) {
                        serachList.add(globalAllListSettingsData.get(k));
                        adapter.setList(serachList);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (serachList.size() == 0) {
                    adapter.setList(serachList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
