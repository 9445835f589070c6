/*
 * Shows the signed-in user's teams in a grid, with a search box and a create-team button. Loads go
 * through KoreEventCenter: loadTeams posts a GetTeamsRequestEvent that the registered
 * AsyncTeamDataProvider handles, and results return as GetTeamsResponseEvent on the main thread,
 * where they refill the adapter or show the empty view. Each new load flags the previous request
 * as cancelled. Creating a team first checks the free-plan limits stored in shared preferences and
 * may show a dialog that continues by itself after three seconds. onDestroy shuts the provider
 * down and unregisters both subscribers.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KaCreateTeamActivity;
import com.cynovik.ai.koreassistant.activities.KaTeamsActivity;
import com.cynovik.ai.koreassistant.adapters.KoraTeamsAdapter;
import com.cynovik.ai.koreassistant.events.TeamsLoadEvent;
import com.cynovik.ai.koreassistant.listeners.PremiumViewListener;
import com.cynovik.ai.koreassistant.models.FreemiumData;
import com.cynovik.ai.koreassistant.models.FreemiumType;
import com.cynovik.ai.koreassistant.models.limits.Teams;
import com.cynovik.ai.koreassistant.providers.AsyncTeamDataProvider;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.views.Freemium;
import com.cynovik.ai.koreassistant.views.dynamicgrid.DynamicGridView;
import com.cynovik.korelib.koradbmodels.KoraTeam;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;

public class KaSpaceFragment extends KaBaseFragment {

    protected DynamicGridView teamsGridView;
    private KoraTeamsAdapter spacesAdapter;
    protected LinearLayout emptyView;
    private TextView txtNoTeams, txtCreateTeam;
    protected RelativeLayout loadingLayout;
    private AsyncTeamDataProvider asyncTeamDataProvider;
    /**
     * Holds the most recent request so the next loadTeams call can set its cancelled flag.
     */
    private AsyncTeamDataProvider.GetTeamsRequestEvent lastRequestEvent = null;
    private UserData userData;
    private AuthData authData;
    private MenuItem searchItem;
    private FloatingActionButton createTeamButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kora_space_fragment_layout, container, false);
        getViews(view);
        setupViewAdapter();
        showLoading(true);
        // User and auth data must be read before the provider is built, because it takes the user
        // id and access token.
        initUserAndAuthInfo();
        asyncTeamDataProvider = new AsyncTeamDataProvider(getActivity().getApplicationContext(), userData.getId(), authData.getAccessToken());
        // Registration comes before the first load so the posted request already has the provider
        // subscribed, and responses reach this fragment.
        registerEventBus();
        loadTeams(null, false, true);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 887 is the request code used when opening a team, so returning from it with RESULT_OK
        // reloads the list from the server.
        if (requestCode == 887 && resultCode == Activity.RESULT_OK) {
            data.getStringExtra("freemium_message_key");
            loadTeams(null, false, true);
        }
    }

    private void getViews(View view) {
        teamsGridView = (DynamicGridView) view.findViewById(R.id.teams_grid_view);
        teamsGridView.setOnItemClickListener(onItemClickListener);
        emptyView = (LinearLayout) view.findViewById(R.id.ka_empty_view_teams);
        txtNoTeams = (TextView) view.findViewById(R.id.ka_empty_main_text);
        txtCreateTeam = (TextView) view.findViewById(R.id.create_team_plc);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.ka_progress_layout);
        createTeamButton = (FloatingActionButton) view.findViewById(R.id.create_team);
        createTeamButton.setOnClickListener(createTeamListener);
        // The empty view's create-team text reuses the same limit-checked listener as the floating
        // button.
        view.findViewById(R.id.create_team_plc).setOnClickListener(createTeamListener);
        KaFontUtils.applyCustomFont(getActivity(), view);
    }

    private void initUserAndAuthInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actionbar_space_search, menu);

        searchItem = (MenuItem) menu.findItem(R.id.ka_action_search);
        // A new SearchView replaces the menu's action view, and the lookup below returns this same
        // instance to configure.
        searchItem.setActionView(new SearchView(getActivity()));
        searchItem.setVisible(true);
        SearchView searchView = (SearchView) menu.findItem(R.id.ka_action_search).getActionView();
        KaUtility.customizeSearchViewForSearch(getActivity(), searchView, getString(R.string.search_hint_space));
        // The floating button is hidden while search is expanded and shown again on collapse.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                createTeamButton.setVisibility(View.INVISIBLE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                createTeamButton.setVisibility(View.VISIBLE);
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change load with isFromSearch true and no server fetch.
                // Because loadTeams flags the previous request as cancelled, fast typing leaves
                // only the last query current.
                loadTeams(query, true, false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                loadTeams(newText, true, false);
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    // eventbus callbacks

    public void onEvent(TeamsLoadEvent event) {
        // Lets other components trigger a reload through the bus with their own query, search flag
        // and server flag.
        loadTeams(event.getQuery(), event.isFromSearch(), event.isShouldLoadFromServer());
    }

    public void onEventMainThread(AsyncTeamDataProvider.GetTeamsResponseEvent event) {
        // The loading overlay is hidden first, whatever the outcome.
        showLoading(false);
        // A null list leaves the adapter's current items in place, while an empty list clears
        // them.
        if (event.teams != null) {
            if (this.spacesAdapter != null) {
                spacesAdapter.clear();
                spacesAdapter.add(event.teams);
            }
        }

        if (event.teams == null || event.teams.isEmpty()) {
            // After a search with no matches, the create-team prompt is hidden and a
            // search-specific message is shown. Otherwise the message invites creating a team.
            if (event.requestEvent != null && event.requestEvent.isFromSearch) {
                txtCreateTeam.setVisibility(View.GONE);
                txtNoTeams.setText(R.string.ka_no_teams_empty_text_search);
            } else {
                txtCreateTeam.setVisibility(View.VISIBLE);
                txtNoTeams.setText(R.string.ka_no_teams_empty_text);
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty view's layout space.
            emptyView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Sets the custom adapter on the grid view and hides the empty view.
     */
    private void setupViewAdapter() {
        try {
            spacesAdapter = new KoraTeamsAdapter(getActivity());
            teamsGridView.setAdapter(spacesAdapter);
            // The empty view stays hidden until the first response decides whether it is needed.
            emptyView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callCreateTeamActivity() {
        // The create screen opens only when a network connection is available. Otherwise a toast
        // is shown.
        if (NetworkUtility.isNetworkConnectionAvailable(getActivity())) {
            Intent intent = new Intent(getActivity(), KaCreateTeamActivity.class);
            startActivity(intent);
        } else {
            showToast("No Internet Connection. Please check your internet connection and try again.");
        }
    }

    protected ListAdapter getListAdapter() {
        return spacesAdapter;
    }

    /**
     * Opens the tapped team with its id, name and pending count. It uses request code 887 so that
     * a successful return triggers a server reload in onActivityResult.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), KaTeamsActivity.class);
            KoraTeam selectedTeam = (KoraTeam) spacesAdapter.getItem(position);
            intent.putExtra("team_id", selectedTeam.getTeamId());
            intent.putExtra("team_name", selectedTeam.getTeamName());
            intent.putExtra("team_name", selectedTeam.getTeamName());
            intent.putExtra("pending_count", selectedTeam.getPendingActions());
            startActivityForResult(intent, 887);
        }
    };

    View.OnClickListener createTeamListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Team limits are read per user id from shared preferences. Null means no stored
            // limits, and the screen opens directly.
            Teams teams = SharedPreferenceUtils.getInstance(getContext()).getTeamsPref(userData.getId());
            // a limit of -1 means unlimited teams
            if (teams != null && teams.getLimit() != -1) {
                // Example: limit 25 and used 20 give 5 left. 20 % 10 is 0, so the first branch
                // shows "You can create 5 more team(s)" and allows continuing.
                int leftTeams = teams.getLimit() - teams.getUsed();
                String message = getContext().getResources().getString(R.string.teams_freemium_msg);
                // notify on every tenth created team, or when only one or two are left
                int mod = -1;
                if (teams.getUsed() > 0) {
                    if (leftTeams > 0) {
                        mod = teams.getUsed() % 10;
                    }
                }
                boolean isAllow = false;
                // When no branch matches, as with used 25 of 25 (0 left), isAllow stays false. The
                // dialog then shows the teams_freemium_msg string and no create screen follows.
                if (mod == 0) {
                    message = "You can create " + leftTeams + " more team(s) under the Free account.";
                    isAllow = true;
                } else if (leftTeams == 1 || leftTeams == 2) {
                    message = "You have " + Utils.getSingleDigitNumberName(leftTeams) + " team(s) left under the Free account.";
                    isAllow = true;
                } else if (leftTeams > 0) {
                    callCreateTeamActivity();
                    return;
                }
                FreemiumData freemiumData = new FreemiumData(FreemiumType.alertDialogType);
                freemiumData.setAppendingNewText(isAllow);
                freemiumData.message = message;
                // The handler is created on the click's thread, so the delayed runnable runs
                // there.
                final Handler handler = new Handler();
                final Freemium freemium = new Freemium(getContext(), freemiumData, null);
                boolean finalIsAllow = isAllow;
                // After the delay this dismisses the dialog and opens the create screen, but only
                // when creation is allowed.
                final Runnable runnable = () -> {
                    if (finalIsAllow) {
                        freemium.dismissDialog();
                        callCreateTeamActivity();

                    }
                };
                freemium.setOnPremiumViewListener(new PremiumViewListener() {
                    @Override
                    public void closeButtonClick() {
                        // Each button removes the pending runnable so the create screen can't also
                        // open from the timer. Close only cancels that step.
                        handler.removeCallbacks(runnable);
                    }

                    @Override
                    public void rightButtonClick() {
                        handler.removeCallbacks(runnable);
                        if (finalIsAllow) {
                            freemium.dismissDialog();
                            callCreateTeamActivity();
                        }
                    }

                    @Override
                    public void leftButtonClick() {
                        handler.removeCallbacks(runnable);
                        if (finalIsAllow) {
                            freemium.dismissDialog();
                            callCreateTeamActivity();
                        }
                    }
                });
                freemium.showFreemiumDialog();
                // Three seconds after showing, the dialog continues on its own unless a button was
                // pressed first.
                handler.postDelayed(runnable, 3000);
                return;
            }
            // A limit of -1 or no stored limits skips the dialog entirely.
            callCreateTeamActivity();
        }
    };

    private void loadTeams(String query, boolean isFromSearch, boolean shouldLoadTeamsFromServer) {
        if (lastRequestEvent != null) {
            lastRequestEvent.cancelled = true;
        }
        AsyncTeamDataProvider.GetTeamsRequestEvent requestEvent = new AsyncTeamDataProvider.GetTeamsRequestEvent();
        requestEvent.userId = userData.getId();
        requestEvent.query = query;
        requestEvent.isFromSearch = isFromSearch;
        requestEvent.shouldLoadTeamsFromServer = shouldLoadTeamsFromServer;
        // The request is stored only after posting, so the next call flags this one.
        KoreEventCenter.post(requestEvent);
        lastRequestEvent = requestEvent;
    }

    private void registerEventBus() {
        // The provider is registered with the same bus so it receives the requests this fragment
        // posts.
        KoreEventCenter.register(asyncTeamDataProvider);
        KoreEventCenter.register(this);
    }

    private void unregisterEventBus() {
        KoreEventCenter.unregister(asyncTeamDataProvider);
        KoreEventCenter.unregister(this);
    }

    private void showLoading(final boolean show) {
        // The visibility change is skipped once the fragment has no activity or is detached.
        // Otherwise it is run on the UI thread, because callers may come from any thread.
        if (getActivity() != null && !isDetached()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The provider is null if onCreateView never ran, so shutDown is guarded. Unregistering
        // still runs.
        if (asyncTeamDataProvider != null) {
            asyncTeamDataProvider.shutDown();
        }
        unregisterEventBus();
        super.onDestroy();
    }
}
