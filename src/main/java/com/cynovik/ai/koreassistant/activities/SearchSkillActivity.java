/*
 * Shows the user's enabled and available skills in two lists and lets them move a skill between
 * the lists by enabling or disabling it on the server. A load runs as a chain: getFeedbackApi
 * fetches the enabled skills, then always calls getFeedbackApiDisabled for the available ones,
 * which always ends in setAdapterData. So both lists are filled before the views change, and the
 * progress shown at the start is dismissed there. enabledList and availableList are the state
 * shared by the load, toggleSkillAction and the two adapters. getUserData must fill userData and
 * authData before any request is built, and registering with KoreEventCenter lets connectivity
 * events restart an empty load.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.adapters.SearchSkillRecyclerAdapter;
import com.cynovik.ai.koreassistant.interfaces.SkillSwitchCallBack;
import com.cynovik.ai.koreassistant.models.searchskill.Datum;
import com.cynovik.ai.koreassistant.models.searchskill.SearchSkillActionResponse;
import com.cynovik.ai.koreassistant.models.searchskill.SkillSearchResponse;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.List;

import kore.botssdk.R;
import kore.botssdk.activity.GenericWebViewActivity;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchSkillActivity extends KaAppCompatActivity {
    private UserData userData;
    private AuthData authData;
    /**
     * Request code for the web view opened by launchActivity; onActivityResult reloads the lists
     * only when the returning request matches it.
     */
    private final int REQUEST = 666;

    RecyclerView enabled_skill_recycler, available_skill_recycler;
    View divider, internet_strip, view_enabled, view_available, empty_view, nested_scroll;

    /**
     * Backing lists for the two adapters; a load replaces them with new lists, while
     * toggleSkillAction moves single items between them in place.
     */
    List<Datum> enabledList = new ArrayList<>(), availableList = new ArrayList<>();
    SearchSkillRecyclerAdapter enableSkilladapter, availableSkilladapter;

    /**
     * Opens the URL in GenericWebViewActivity with the app name as header and waits for a result,
     * so the lists can be reloaded when the user returns.
     */
    public void launchActivity(String url) {
        Intent intent = new Intent(this, GenericWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("header", getResources().getString(R.string.app_name));
        startActivityForResult(intent, REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after the web view closes, but only when online; offline the current lists stay
        // as they are.
        if (requestCode == REQUEST)
            if (Utils.isNetworkAvailable(this)) {
                getFeedbackApi(Utils.ah(authData.getAccessToken()), userData.getId());
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cynovik.ai.koreassistant.R.layout.activity_search_skill);
        setupActionBar();
        availableSkilladapter = new SearchSkillRecyclerAdapter(this);
        enableSkilladapter = new SearchSkillRecyclerAdapter(this);
        // The views looked up here must exist before the load below finishes, because
        // setAdapterData sets their visibility.
        inti();
        KoreEventCenter.register(this);
        // User and auth data must be loaded before the next line builds the request from them.
        getUserData();
        getFeedbackApi(Utils.ah(authData.getAccessToken()), userData.getId());
        internet_strip.setVisibility(Utils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Search Skills");
    }

    private void getUserData() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    /**
     * Gives each recycler its own LinearLayoutManager, since a layout manager can be attached to
     * only one RecyclerView at a time.
     */
    private void inti() {
        divider = findViewById(com.cynovik.ai.koreassistant.R.id.divider);
        internet_strip = findViewById(com.cynovik.ai.koreassistant.R.id.internet_strip);
        view_enabled = findViewById(com.cynovik.ai.koreassistant.R.id.view_enabled);
        view_available = findViewById(com.cynovik.ai.koreassistant.R.id.view_available);
        empty_view = findViewById(com.cynovik.ai.koreassistant.R.id.empty_view);
        nested_scroll = findViewById(com.cynovik.ai.koreassistant.R.id.nested_scroll);
        enabled_skill_recycler = findViewById(com.cynovik.ai.koreassistant.R.id.enabled_skill_recycler);
        available_skill_recycler = findViewById(com.cynovik.ai.koreassistant.R.id.available_skill_recycler);
        enabled_skill_recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        available_skill_recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager lm = new LinearLayoutManager(getApplicationContext());
        enabled_skill_recycler.setLayoutManager(lm);
        available_skill_recycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    /**
     * Shows the divider only when both adapters hold at least one skill; 2 enabled and 0 available
     * hides it.
     */
    public void dividerCheck() {
        if ((availableSkilladapter.getData() != null && availableSkilladapter.getData().size() > 0
        ) && (enableSkilladapter.getData() != null && enableSkilladapter.getData().size() > 0)) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to enable (action true) or disable (action false) the skill with this id,
     * and on success moves data between the two lists without a full reload. On a non-successful
     * response or a failed call nothing moves; the caller is told through
     * skillSwitchCallBack.loadFailed and the offline strip is refreshed.
     */
    public void toggleSkillAction(final boolean action, final String id, final Datum data, final SkillSwitchCallBack skillSwitchCallBack) {
        showProgress("loading", false);
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().switchSkillAction(Utils.ah(authData.getAccessToken()), userData.getId(), id, action ? "enable" : "disable"), new Callback<SearchSkillActionResponse>() {
            @Override
            public void onResponse(Call<SearchSkillActionResponse> call, Response<SearchSkillActionResponse> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    if (action) {
                        // List.remove matches by equals, so data must equal the item held in
                        // availableList for it to leave that list.
                        availableList.remove(data);
                        // Keeps the login value the server returns for the newly enabled skill;
                        // when it is null the item's own value stays.
                        if (response.body().getLogin() != null) {
                            data.setLogin(response.body().getLogin());
                        }
                        // Newly enabled skills go to the top, which matches notifyItemInserted(0)
                        // and the scroll back to the top below.
                        enabledList.add(0, data);
                        view_available.setVisibility(availableList.size() < 1 ? View.GONE : View.VISIBLE);
                        view_enabled.setVisibility(enabledList.size() < 1 ? View.GONE : View.VISIBLE);
                        enableSkilladapter.setData(enabledList, true);
                        enableSkilladapter.notifyItemInserted(0);
                        nested_scroll.scrollTo(0, 0);
                        availableSkilladapter.setData(availableList, false);
                        availableSkilladapter.notifyDataSetChanged();
                        dividerCheck();
                    } else {
                        enabledList.remove(data);
                        // Disabled skills are appended, so the inserted position is the last
                        // index, size minus one.
                        availableList.add(data);
                        view_enabled.setVisibility(enabledList.size() < 1 ? View.GONE : View.VISIBLE);
                        view_available.setVisibility(availableList.size() < 1 ? View.GONE : View.VISIBLE);
                        availableSkilladapter.setData(availableList, false);
                        availableSkilladapter.notifyItemInserted(availableList.size() - 1);
                        enableSkilladapter.setData(enabledList, true);
                        enableSkilladapter.notifyDataSetChanged();
                        dividerCheck();
                    }
                } else {
                    skillSwitchCallBack.loadFailed();
                    internet_strip.setVisibility(Utils.isNetworkAvailable(SearchSkillActivity.this) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SearchSkillActionResponse> call, Throwable t) {
                dismissProgress();
                skillSwitchCallBack.loadFailed();
                internet_strip.setVisibility(Utils.isNetworkAvailable(SearchSkillActivity.this) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * First step of the load chain, fetching enabled skills. Whatever the outcome it hands off to
     * getFeedbackApiDisabled, so the progress shown here is always dismissed in setAdapterData.
     */
    public void getFeedbackApi(final String accesstoken, final String useriid) {
        showProgress("loading", false);
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getSearchSkillsListEnabled(accesstoken, useriid), new Callback<SkillSearchResponse>() {
            @Override
            public void onResponse(Call<SkillSearchResponse> call, Response<SkillSearchResponse> response) {
                // Any response replaces enabledList, so an unsuccessful or empty one leaves it
                // empty; a failed call in onFailure keeps the previous list.
                enabledList = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    enabledList.addAll(response.body().getData());
                    getFeedbackApiDisabled(accesstoken, useriid);
                } else {
                    getFeedbackApiDisabled(accesstoken, useriid);
                }
            }

            @Override
            public void onFailure(Call<SkillSearchResponse> call, Throwable t) {
                getFeedbackApiDisabled(accesstoken, useriid);
            }
        });
    }

    /**
     * Second step of the chain: fetches available skills with the same token and user id, then
     * always calls setAdapterData.
     */
    public void getFeedbackApiDisabled(String accesstoken, String useriid) {
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getSearchSkillsListDisabled(accesstoken, useriid), new Callback<SkillSearchResponse>() {
            @Override
            public void onResponse(Call<SkillSearchResponse> call, Response<SkillSearchResponse> response) {
                // As with enabledList, any response resets availableList, while a failed call
                // keeps the old one.
                availableList = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    availableList.addAll(response.body().getData());
                    setAdapterData();
                } else {
                    setAdapterData();
                }
            }

            @Override
            public void onFailure(Call<SkillSearchResponse> call, Throwable t) {
                setAdapterData();
            }
        });
    }

    /**
     * Final step of the load: attaches each adapter to its recycler only the first time, pushes
     * both lists into them and sets visibility. With 0 enabled and 0 available skills only
     * empty_view shows; with 3 enabled and 0 available the scroll area and enabled header show,
     * but the divider and available header do not.
     */
    public void setAdapterData() {
        dismissProgress();
        internet_strip.setVisibility(Utils.isNetworkAvailable(this) ? View.GONE : View.VISIBLE);
        if (enabled_skill_recycler.getAdapter() == null) {
            enabled_skill_recycler.setAdapter(enableSkilladapter);
        }
        enableSkilladapter.setData(enabledList, true);
        enableSkilladapter.notifyDataSetChanged();
        if (available_skill_recycler.getAdapter() == null) {
            available_skill_recycler.setAdapter(availableSkilladapter);
        }
        availableSkilladapter.setData(availableList, false);
        availableSkilladapter.notifyDataSetChanged();
        view_available.setVisibility(availableSkilladapter.getData() != null && availableSkilladapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        view_enabled.setVisibility(enableSkilladapter.getData() != null && enableSkilladapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
        divider.setVisibility((availableSkilladapter.getData().size() > 0 && enableSkilladapter.getData().size() > 0) ? View.VISIBLE : View.GONE);
        empty_view.setVisibility((availableSkilladapter.getData().size() <= 0 && enableSkilladapter.getData().size() <= 0) ? View.VISIBLE : View.GONE);
        nested_scroll.setVisibility((availableSkilladapter.getData().size() > 0 || enableSkilladapter.getData().size() > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * On reconnect, reloads only when both adapters are empty, so lists already shown are not
     * fetched again; the offline strip follows every non-null event.
     */
    public void onEvent(NetworkEvents.NetworkConnectivityEvent networkConnectivityEvent) {
        if (networkConnectivityEvent != null && networkConnectivityEvent.isNetworkConnectivity()) {
            if (availableSkilladapter.getData().size() < 1 && enableSkilladapter.getData().size() < 1) {
                getFeedbackApi(Utils.ah(authData.getAccessToken()), userData.getId());
            }
        }
        if (networkConnectivityEvent != null) {
            internet_strip.setVisibility(networkConnectivityEvent.isNetworkConnectivity() ? View.GONE : View.VISIBLE);
        }
    }
}
