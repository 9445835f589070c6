/*
 * Lets the user pick contacts or teams, each with a privilege, and then either shares a knowledge
 * item over the network or returns the picks to the calling screen. onCreate loads user and auth
 * data, reads the intent extras, builds the list and selected-strip adapters, and starts paging
 * contacts 100 at a time. The options menu then creates the search view, whose queries are
 * debounced through a handler before page zero is reloaded. Picks arrive through the selection
 * callbacks into koreContactHashSet, the one map shared by both adapters, the menu action and the
 * result builders. modeOfUse chooses the title, the action label and what the action does.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.AudienceListAdapter;
import com.cynovik.ai.koreassistant.adapters.SelectedAudienceRecyclerAdapter;
import com.cynovik.ai.koreassistant.listeners.UserSelectionDeselectionCallback;
import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;
import com.cynovik.ai.koreassistant.net.GetContactsRequest;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.net.ShareInfoRequest;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.models.KoreContact;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareInfoActivity extends KaAppCompatActivity implements UserSelectionDeselectionCallback {

    /**
     * Backs the scrolling contact list and keeps its own record of selected and already-shared
     * ids, which the selection callbacks keep in step with koreContactHashSet.
     */
    AudienceListAdapter audienceListAdapter;
    SelectedAudienceRecyclerAdapter selectedAudienceRecyclerAdapter;
    SearchView searchView;
    ListView peopleSelectionListView;
    RecyclerView selectedListContainer;
    private boolean isSortByFirstName = false;
    /**
     * Maps each picked contact or team to its privilege; the LinkedHashMap keeps insertion order,
     * so the selected strip and the referral message list picks in the order they were made.
     */
    HashMap<ContactsTeamsHolder, Integer> koreContactHashSet = new LinkedHashMap<>();
    private UserData userData;
    private AuthData authData;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why refreshSelectedAudience checks it
     * before enabling.
     */
    private MenuItem shareInfo;
    private String kId, teamId;
    /**
     * Defaults to empty when the extra is absent, because a switch on a null String throws
     * NullPointerException.
     */
    private String NAVIGATION_FROM = "";
    /**
     * Created during activity construction, so it posts onto the main thread, where the delayed
     * searches touch views.
     */
    private Handler serviceHandler = new Handler();
    private ServerSearchRunnable serverSearchRunnable = new ServerSearchRunnable();
    private TextView emptyView;
    private View notifyContainer;
    private TextView headerLayout;
    private View headerViewList;
    private int modeOfUse = 0; // 0 - share Info, 1 - make referral, 2 - Add Action Item Attendees, 3 - Add team members.
    /**
     * isLoading stops scrolling from starting a second page load while one is in flight; haveMore
     * is true only when the last page came back full.
     */
    private boolean isLoading, haveMore;
    /**
     * Incremented for each contacts request so callbacks can tell whether they belong to the
     * latest one.
     */
    private int contactsRequestId;
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Loads the next page when the last visible row is within 6 rows of the end, e.g.
            // total 100, visible 10, first 84 gives 90 <= 90. The offset is the adapter's current
            // count, and the current query is passed so paging continues inside search results.
            if (!isLoading && haveMore && totalItemCount > 0 && (totalItemCount - visibleItemCount <= firstVisibleItem + 6)) {
                getContacts(audienceListAdapter.getCount(), StringUtils.isNullOrEmptyWithTrim(searchView.getQuery()) ? null : searchView.getQuery().toString());
            }

            // The sticky header letter uses the team name for teams and the last name for people;
            // an empty name or a non-letter first character gives "#".
            ContactsTeamsHolder item = (ContactsTeamsHolder) audienceListAdapter.getItem(firstVisibleItem);
            if (item != null) {
                String headerValue = "#";
                if (item.isTeam()) {
                    if (!StringUtils.isNullOrEmpty(item.getTeamName()))
                        headerValue = getHeaderValue(item.getTeamName().charAt(0));
                } else {
                    if (!StringUtils.isNullOrEmpty(item.getLastName()))
                        headerValue = getHeaderValue(item.getLastName().charAt(0));
                }
                headerLayout.setText(headerValue);
            }
        }
    };

    @Override
    protected void onCreate(Bundle icicle) {
        // Order matters: initialiseDAOs must run before findViews (user id) and getContacts
        // (access token), and extractBundles before both, since they read modeOfUse, kId and
        // teamId.
        super.onCreate(icicle);
        setContentView(R.layout.activity_share_info);
        initialiseDAOs();
        extractBundles();
        findViews();
        getContacts(0, null);
        setupActionBar();
        KaFontUtils.applyCustomFont(this, findViewById(R.id.root_layout));
    }

    private void extractBundles() {
        kId = getIntent().getStringExtra("knowledgeId");
        modeOfUse = getIntent().getIntExtra("mode_of_use", 0);
        teamId = getIntent().getStringExtra("team_id");
        NAVIGATION_FROM = getIntent().getStringExtra("SHARE_CONSTANT") != null ? getIntent().getStringExtra("SHARE_CONSTANT") : "";
    }

    /**
     * In the add-task flow a single tap returns the contact at once (see onUserSelected), so the
     * strip, empty text, notify switch and action are hidden; it needs shareInfo and the views, so
     * it runs from onCreateOptionsMenu.
     */
    public void checkVisblityControl() {
        switch (NAVIGATION_FROM) {
            case "FROM_KA_ADD_TASK_ACTIVITY":
                selectedListContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                notifyContainer.setVisibility(View.GONE);
                shareInfo.setVisible(false);
                break;

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_people_select, menu);
        shareInfo = menu.findItem(R.id.share);
        // Mode 0 shows "Share", mode 3 "Add", every other mode "Done"; the action stays disabled
        // until at least one pick exists.
        shareInfo.setTitle(modeOfUse == 0 ? "Share" : modeOfUse == 3 ? "Add" : "Done");
        shareInfo.setEnabled(koreContactHashSet.size() > 0);
        MenuItem item = menu.findItem(R.id.action_search);
        // A fresh SearchView replaces the menu's action view, and the query listener and styling
        // below are attached to this instance.
        item.setActionView(new SearchView(this));
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        setListeners();
        checkVisblityControl();

        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search clears the query, which reloads the unfiltered first page
                // and leaves search mode.
                applyFilter(null, true);
                return true;
            }
        });

        KaUtility.customizeSearchViewForSearch(this, searchView, getString(modeOfUse == 0 ?
                R.string.search_hint_people : R.string.hint_only_people));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // Sharing needs a knowledge id; in mode 0 without one the action does nothing.
            if (kId != null && modeOfUse == 0) {
                showProgress("Share information in Progress ", false);
                shareKnowledge();
            } else if (modeOfUse == 2 || modeOfUse == 3) {
                Intent intent = new Intent();
                // Returns picks as an id-to-privilege map, which is Serializable as a HashMap.
                HashMap<String, Integer> payloadMap = new HashMap<>();
                for (Map.Entry<ContactsTeamsHolder, Integer> entry : koreContactHashSet.entrySet()) {
                    payloadMap.put(entry.getKey().getId(), entry.getValue());
                }
                intent.putExtra("payload", payloadMap);
                setResult(RESULT_OK, intent);
                finish();
            } else if (modeOfUse == 1) {

                // The referral message names at most the first three picks, using the display name
                // when the first name is blank, then strips the trailing ", ". For example five
                // picks give "Selected A, B, C & 2 Others from contacts to answer my Question".
                ArrayList<ContactsTeamsHolder> sharedEntityList = new ArrayList<>(koreContactHashSet.keySet());
                String message = "Selected ";
                for (int i = 0; i < sharedEntityList.size(); i++) {
                    if (i > 2)
                        break;

                    ContactsTeamsHolder contactsTeamsHolder = sharedEntityList.get(i);
                    message = message + (StringUtils.isNullOrEmptyWithTrim(contactsTeamsHolder.getFirstName()) ? contactsTeamsHolder.getDisplayName() : contactsTeamsHolder.getFirstName()) + ", ";
                }
                if (koreContactHashSet.size() > 3) {
                    message = message.substring(0, message.length() - 2);
                    message = message + " & " + (koreContactHashSet.size() - 3) + (koreContactHashSet.size() - 3 > 1 ? " Others from contacts to answer my Question" :
                            " Other from contacts to answer my Question");
                } else {
                    message = message.substring(0, message.length() - 2);
                    message = message + " from contacts to answer my Question";
                }

                // The caller also receives the full list of picked holders as JSON, not just their
                // ids.
                String jsonBody = new Gson().toJson(sharedEntityList);
                Intent intent = new Intent();
                intent.putExtra("payload", jsonBody);
                intent.putExtra("message", message);
                setResult(RESULT_OK, intent);
                finish();

            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Referral mode asks for confirmation before discarding the picks; other modes close
        // straight away.
        if (modeOfUse == 1) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage("Are you sure you want to stop referring the colleague ?");
            alertDialog.setTitle("Discard Dialog");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds one entry per pick with its privilege, id, and type and label of "team" or "person",
     * wraps them under "users", and sends them with the notify switch state.
     */
    private void shareKnowledge() {
        HashMap<String, ArrayList<KaRestResponse.SharedList>> users = new HashMap<>();
        ArrayList<KaRestResponse.SharedList> list = new ArrayList<>();
        for (Map.Entry<ContactsTeamsHolder, Integer> entry : koreContactHashSet.entrySet()) {
            KaRestResponse.SharedList sharedList = new KaRestResponse.SharedList();
            sharedList.setPrivilege(entry.getValue());
            sharedList.setId(entry.getKey().getId());
            sharedList.setType(entry.getKey().isTeam() ? "team" : "person");
            sharedList.setLabel(entry.getKey().isTeam() ? "team" : "person");
            list.add(sharedList);
        }
        users.put("users", list);

        ShareInfoRequest infoRequest = new ShareInfoRequest(authData.getAccessToken(), userData.getId(), kId, ((SwitchCompat) findViewById(R.id.switch_notify)).isChecked(), 1, users, new Callback<KaRestResponse.ShareResponse>() {
            @Override
            public void onResponse(Call<KaRestResponse.ShareResponse> call, Response<KaRestResponse.ShareResponse> response) {
                dismissProgress();
                // A successful response closes the screen; with a null body no result is set.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("INFO_SHARE", new Gson().toJson(response.body()));
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } else {
                    // On an error the screen stays open with progress already dismissed, so the
                    // user can retry.
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.ShareResponse> call, Throwable t) {
                showErrorToast(t);
                dismissProgress();
            }
        });
        infoRequest.loadDataFromNetwork();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard first so it does not stay up after the screen closes.
        AppUtils.showHideVirtualKeyboard(this, null, false);
        super.finish();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getToolBar().setTitle(getTitleByMode());
    }

    /**
     * Modes 0 and 1 share the share title, 2 asks for attendees, and 3 and any unknown value ask
     * for members.
     */
    String getTitleByMode() {
        String title;
        switch (modeOfUse) {
            case 1:
            case 0:
                title = getResources().getString(R.string.title_activity_share_info_activity);
                break;
            case 3:
                title = getString(R.string.choose_members);
                break;
            case 2:
                title = getString(R.string.choose_attendees);
                break;
            default:
                title = getString(R.string.choose_members);
                break;
        }
        return title;
    }

    void findViews() {
        headerLayout = (TextView) findViewById(R.id.info_header);
        headerViewList = findViewById(R.id.headerLayout);
        selectedListContainer = (RecyclerView) findViewById(R.id.selected_list_container);
        peopleSelectionListView = (ListView) findViewById(R.id.people_selection_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
        // Selected picks show as a horizontal strip above the list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedListContainer.setLayoutManager(mLayoutManager);
        notifyContainer = findViewById(R.id.notify_container);
        audienceListAdapter = new AudienceListAdapter(this);
        audienceListAdapter.setUserId(userData.getId());
        audienceListAdapter.setModeOfUse(modeOfUse);
        audienceListAdapter.setUserSelectionDeselectionCallback(this);
        peopleSelectionListView.setAdapter(audienceListAdapter);
        audienceListAdapter.notifyDataSetChanged();

        // The selection map is still empty here, so the strip starts with no items.
        selectedAudienceRecyclerAdapter = new SelectedAudienceRecyclerAdapter(getLayoutInflater(), this, new ArrayList<>(koreContactHashSet.keySet()), this);
        selectedAudienceRecyclerAdapter.setModeOfUse(modeOfUse);
        selectedListContainer.setAdapter(selectedAudienceRecyclerAdapter);
        selectedAudienceRecyclerAdapter.setData(new ArrayList<>(koreContactHashSet.keySet()));
        // The current user's own entry cannot be removed from the strip.
        ArrayList<String> nonRemoveableList = new ArrayList<>();
        nonRemoveableList.add(userData.getId());
        selectedAudienceRecyclerAdapter.setNonRemovableUsers(nonRemoveableList);
        selectedAudienceRecyclerAdapter.setRoleIdMap(koreContactHashSet);
        selectedAudienceRecyclerAdapter.notifyDataSetChanged();

        // INFO_SHARE carries an existing id-to-privilege map. In modes 2 and 3 these become
        // preselected and are fetched as full contacts so they appear in the strip; in other modes
        // they are only marked as existing in the list.
        if (getIntent().getSerializableExtra("INFO_SHARE") != null) {
            HashMap<String, Integer> sharedEntity = (HashMap<String, Integer>) (HashMap<String, Integer>) getIntent().getSerializableExtra("INFO_SHARE");
            if (modeOfUse == 2 || modeOfUse == 3) {
                audienceListAdapter.setSelectedAudience(sharedEntity);
                fetchSelectedAudienceInCTHModel(sharedEntity);
            } else {
                audienceListAdapter.setExistingUsers(sharedEntity);
            }
        }
        // Since no picks exist yet, the strip starts hidden and the empty text shown, until a
        // fetch or tap adds picks.
        selectedListContainer.setVisibility(koreContactHashSet.size() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(koreContactHashSet.size() > 0 ? View.GONE : View.VISIBLE);
        // The notify switch applies only to sharing, so every other mode hides it and sets its own
        // empty-state text.
        if (modeOfUse != 0) {
            notifyContainer.setVisibility(View.GONE);
            if (modeOfUse == 3)
                emptyView.setText(R.string.add_people_to_team);
            else
                emptyView.setText(R.string.select_people);
        }
        peopleSelectionListView.setOnScrollListener(onScrollListener);
    }

    /**
     * For example 'S' gives "S" and '3' gives "#".
     */
    String getHeaderValue(char ch) {
        if (Character.isLetter(ch))
            return ch + "";
        return "#";
    }

    private void initialiseDAOs() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    /**
     * Both submit and every keystroke go through applyFilter, so each change restarts the
     * debounce.
     */
    void setListeners() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                applyFilter(s, true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                applyFilter(newText, true);
                return true;
            }
        });
    }

    /**
     * A non-empty query enters search mode and schedules a server search 600 ms later, cancelling
     * any pending one, so typing "ab" quickly sends only "ab". An empty query cancels the pending
     * search, reloads page zero unfiltered and leaves search mode. With serverSearch false only
     * visibility changes, as refreshSelectedAudience uses it.
     */
    void applyFilter(String query, boolean serverSearch) {
        if (!StringUtils.isNullOrEmptyWithTrim(query)) {
            setOrResetSearchMode(true);

            if (serverSearch) {
                serviceHandler.removeCallbacksAndMessages(serverSearchRunnable);
                serviceHandler.removeCallbacksAndMessages(null);
                serverSearchRunnable.setQuery(query);
                serviceHandler.postDelayed(serverSearchRunnable, 600);
            }
        } else {
            if (serverSearch) {
                serviceHandler.removeCallbacks(serverSearchRunnable);
                // Stops scroll paging from extending the old list while page zero reloads; the
                // response sets it again.
                haveMore = false;
                getContacts(0, null);
            }
            setOrResetSearchMode(false);
        }
    }

    /**
     * Search mode hides the strip, notify switch and empty text; otherwise the strip shows only
     * with picks, the switch only in mode 0, and the empty text only without picks.
     */
    void setOrResetSearchMode(boolean isSearch) {
        selectedListContainer.setVisibility(isSearch || (koreContactHashSet.size() == 0) ? View.GONE : View.VISIBLE);
        notifyContainer.setVisibility(isSearch ? View.GONE : modeOfUse == 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(isSearch ? View.GONE : koreContactHashSet.size() != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onUserSelected(Object item, Integer privilege) {
        // The add-task flow returns the tapped holder at once with result code 1345 and closes.
        // Other flows store the pick, where put replaces the privilege of a holder already picked,
        // mark it in the list, and refresh.
        switch (NAVIGATION_FROM) {
            case "FROM_KA_ADD_TASK_ACTIVITY":
                Intent intent = new Intent();
                intent.putExtra("return data", (ContactsTeamsHolder) item);
                setResult(1345, intent);
                finish();
                break;
            default:
                koreContactHashSet.put((ContactsTeamsHolder) item, privilege);
                audienceListAdapter.addContactToSelectedAudience(((ContactsTeamsHolder) item).getId(), privilege);
                refreshSelectedAudience();
                break;
        }
    }

    /**
     * Pushes the map to the strip as both its item list and role map, redraws the list, reapplies
     * visibility for the current query without a new server call, and enables the action only
     * while picks exist.
     */
    void refreshSelectedAudience() {
        selectedAudienceRecyclerAdapter.setData(new ArrayList<>(koreContactHashSet.keySet()));
        selectedAudienceRecyclerAdapter.setRoleIdMap(koreContactHashSet);
        selectedAudienceRecyclerAdapter.notifyDataSetChanged();
        audienceListAdapter.notifyDataSetChanged();
        applyFilter(searchView != null ? searchView.getQuery().toString() : null, false);
        if (shareInfo != null)
            shareInfo.setEnabled(koreContactHashSet.size() > 0);
    }

    @Override
    public void onUserDeSelected(Object item) {
        // Removing a holder that is not in the map leaves the map unchanged; the list adapter and
        // views are still refreshed.
        koreContactHashSet.remove((ContactsTeamsHolder) item);
        audienceListAdapter.removeContactFromSelectedAudience(((ContactsTeamsHolder) item).getId());
        refreshSelectedAudience();
    }

    /**
     * Turns preselected ids into full contacts via getContactsByIds with retry, storing each
     * returned user with the privilege looked up by its id. An empty or null map only refreshes
     * the views.
     */
    void fetchSelectedAudienceInCTHModel(HashMap<String, Integer> idWithPrivilages) {
        if (CollectionUtils.isNullOrEmpty(idWithPrivilages)) {
            refreshSelectedAudience();
            return;
        }
        Call<KaRestResponse.UsersList> call = KaRestBuilder.getKaRestAPI().getContactsByIds(Utils.ah(authData.getAccessToken()), new ArrayList<>(idWithPrivilages.keySet()));
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<KaRestResponse.UsersList>() {
            @Override
            public void onResponse(Call<KaRestResponse.UsersList> call, Response<KaRestResponse.UsersList> response) {
                if (response.isSuccessful()) {
                    KaRestResponse.UsersList list = response.body();
                    if (list != null && list.size() > 0) {
                        for (KoreContact user : list) {
                            koreContactHashSet.put(KaUtility.convertToCTHModel(user), idWithPrivilages.get(user.getId()));
                            // Refreshes after each user, so the strip grows one entry per returned
                            // contact.
                            refreshSelectedAudience();
                        }
                    }
                } else {
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.UsersList> call, Throwable throwable) {
                showErrorToast(throwable);
            }
        });
    }


    void getContacts(int offset, String query) {
        // Each call takes a new id, and results are requested 100 at a time; share mode scopes the
        // request with the knowledge id, other modes with the team id.
        final int requestId = ++contactsRequestId;
        isLoading = true;
        GetContactsRequest getContactsRequest = new GetContactsRequest(authData.getAccessToken(), userData.getId(), modeOfUse == 0 ? kId : teamId, 100,
                offset, query, modeOfUse == 0, new Callback<KaRestResponse.ContactList>() {
            @Override
            public void onResponse(Call<KaRestResponse.ContactList> call, Response<KaRestResponse.ContactList> response) {
                // Drops responses from any request superseded by a later one, so an old query
                // cannot overwrite newer results.
                if (requestId != contactsRequestId) return;
                if (response.isSuccessful()) {
                    KaRestResponse.ContactList userContacts = response.body();
                    KaUtility.addKoreContacts(userContacts);
                    // Offset 0 clears the list first, so a new query replaces the list instead of
                    // appending to it.
                    if (offset == 0) {
                        audienceListAdapter.setKoreContacts(new ArrayList<>());
                        audienceListAdapter.notifyDataSetChanged();
                    }
                    audienceListAdapter.addContactsToList(userContacts);
                    audienceListAdapter.notifyDataSetChanged();
                    // A full page of 100 means more may follow; e.g. 100 rows sets haveMore, 37
                    // clears it.
                    haveMore = userContacts.size() == 100 ? true : false;
                } else {
                    showErrorToast(response.errorBody());
                }
                // Cleared after errors too, so scrolling can trigger another attempt.
                isLoading = false;
            }

            @Override
            public void onFailure(Call<KaRestResponse.ContactList> call, Throwable t) {
                // Stale failures are ignored so they cannot clear isLoading for the current
                // request.
                if (requestId != contactsRequestId) return;
                showErrorToast(t);
                isLoading = false;
            }
        });
        getContactsRequest.loadDataFromNetwork();
    }

    /**
     * Holds the latest query and, when the delayed post fires, resets paging and loads the first
     * page of matches.
     */
    public class ServerSearchRunnable implements Runnable {

        String query;

        public void setQuery(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            haveMore = false;
            getContacts(0, query);
        }
    }
}
