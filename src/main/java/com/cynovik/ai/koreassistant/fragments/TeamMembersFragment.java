/*
 * Shows a team's member list, loaded from GetTeamMembersRequest in pages of 20, and lets the user
 * add members and change privileges. Creation reads the fragment arguments and session data,
 * builds the list and adapter, then resolves the owner's contact; that callback starts the first
 * load from offset 0. Scrolling near the end loads the next page while haveMore is set and no load
 * is running, and also relabels a header after the section of the top row. Adding members (from an
 * activity result) and privilege edits (from the adapter) each send a request and, on success,
 * reload the list from the start.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.TeamMembersAdapter;
import com.cynovik.ai.koreassistant.listeners.PrivilegeChangeListener;
import com.cynovik.ai.koreassistant.managers.ResolveContactsManager;
import com.cynovik.ai.koreassistant.models.KaTeamMember;
import com.cynovik.ai.koreassistant.models.TeamMembersResponse;
import com.cynovik.ai.koreassistant.net.GetTeamMembersRequest;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import kore.botssdk.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamMembersFragment extends KaBaseFragment implements PrivilegeChangeListener, ResolveContactsManager.ResolvedContactsCallBack {
    TeamMembersAdapter teamMembersAdapter;
    private ArrayList<KaTeamMember> kaTeamMembers = new ArrayList<>();
    private String teamId, owner;
    private UserData userData;
    private AuthData authData;
    /**
     * Total reported by the server in the last page response; compared with the list size to
     * decide whether more pages exist.
     */
    private int usersCount;
    /**
     * True while another page may exist; read by the scroll listener, cleared by refreshMembers
     * and recomputed after each successful page.
     */
    boolean haveMore = false;
    private boolean isUserCanManageMembers;
    private ProgressBar progressBar;
    private TextView headerView;
    private HeaderRunnable headerRunnable = new HeaderRunnable();
    /**
     * Set by the scroll listener just before it requests a page and cleared by the page callbacks,
     * so repeated onScroll calls do not start overlapping loads.
     */
    private boolean isLoading;
    /**
     * Current search text; null or blank means an unfiltered list, which changes both the paging
     * offset and the haveMore rule.
     */
    private String query;
    private ResolveContactsManager resolveContactsManager;
    /**
     * One instance is reused: each scroll stores the newest top index and posts this runnable to
     * the header view, so when it runs it labels the header from whichever index was stored last.
     */
    public class HeaderRunnable implements Runnable {
        private int firstVisibleItem;

        @Override
        public void run() {
            KaTeamMember kaTeamMember = (KaTeamMember) teamMembersAdapter.getItem(firstVisibleItem);
            if (kaTeamMember != null) {
                // Privilege 0 puts the top row in the members section; any other value counts as
                // owner or admin.
                headerView.setText(kaTeamMember.getPrivilege() == 0 ? "MEMBERS" : "OWNER & ADMINS");
            }
        }

        void setFirstVisibleItem(int firstVisibleItem) {
            this.firstVisibleItem = firstVisibleItem;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.team_members_layout, container, false);
        // Must run before findViews, which reads userData and isUserCanManageMembers to build the
        // adapter.
        resolveVariables();
        findViews(contentView);
        ArrayList<String> uids = new ArrayList<>();
        uids.add(owner);
        // The list holds only the owner, so resolveContacts is called here, and its callback
        // updateResolvedContacts starts the first page load.
        resolveMembers(uids);
        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On an OK result for request code 569, each entry of the "payload" map becomes a
        // KaTeamMember built from its key and value, and the whole batch goes to addMembers.
        if (requestCode == 569) {
            if (resultCode == Activity.RESULT_OK){
                HashMap<String ,Integer> members = (HashMap<String,Integer>)data.getSerializableExtra("payload");
                ArrayList<KaTeamMember> usersList = new ArrayList<>();
                for(Map.Entry<String,Integer> map : members.entrySet()){
                    KaTeamMember kaTeamMember = new KaTeamMember(map.getKey() , map.getValue());
                    usersList.add(kaTeamMember);
                }
                addMembers(usersList);
            }
        }
    }

    /**
     * Wraps the new members in a TeamMembersResponse and sends it with operation code 2; success
     * shows a toast and reloads from offset 0, while an error response or failure shows an error
     * toast, and the progress indicator is dismissed on both paths.
     */
    void addMembers(ArrayList<KaTeamMember> usersList) {
        TeamMembersResponse teamMembersResponse = new TeamMembersResponse();
        teamMembersResponse.setMembers(usersList);
        showProgress();
        GetTeamMembersRequest teamMembersRequest = new GetTeamMembersRequest(authData.getAccessToken(), userData.getId(), teamId, 2, teamMembersResponse, new Callback<TeamMembersResponse>() {
            @Override
            public void onResponse(Call<TeamMembersResponse> call, Response<TeamMembersResponse> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    showToast("Members added successfully");
                    refreshMembers();
                } else {
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<TeamMembersResponse> call, Throwable t) {
                showErrorToast(t);
                dismissProgress();
            }
        });
        teamMembersRequest.loadDataFromNetwork();
    }

    /**
     * Clears haveMore first so the scroll listener cannot request a later page while the first
     * page is reloading.
     */
    void refreshMembers() {
        haveMore = false;
        loadMembers(0,query);
    }

    /**
     * Requests up to 20 members starting at offSet, filtered by query; a response with no body
     * leaves the list untouched.
     */
    private void loadMembers(int offSet, String query) {
        GetTeamMembersRequest membersRequest = new GetTeamMembersRequest(authData.getAccessToken(), userData.getId(), teamId, 20, offSet,query, new Callback<TeamMembersResponse>() {
            @Override
            public void onResponse(Call<TeamMembersResponse> call, Response<TeamMembersResponse> response) {
                if (response.isSuccessful()) {
                    TeamMembersResponse teamMembersResponse = response.body();
                    if (teamMembersResponse == null) {
                        return;
                    }
                    usersCount = teamMembersResponse.getMembersCount();
                    ArrayList<KaTeamMember> newMembers = teamMembersResponse.getMembers();
                    // Offset 0 means a fresh load, so earlier rows are dropped before the new page
                    // is appended; any later offset only appends.
                    if (offSet == 0)
                        kaTeamMembers.clear();

                    kaTeamMembers.addAll(newMembers);
                    // Without a query, more exist while usersCount exceeds size minus one: 45
                    // reported with 40 loaded gives 45 > 39, true, and with 46 loaded gives 45 >
                    // 45, false. With a query the count is not used; a full page of 20 means more
                    // may follow, and 19 or fewer ends paging.
                    haveMore = (usersCount > (kaTeamMembers.size() - 1) && StringUtils.isNullOrEmptyWithTrim(query)) || (newMembers.size() == 20 && !StringUtils.isNullOrEmptyWithTrim(query));
                    updateAdapter();
                } else {
                    showErrorToast(response.errorBody());
                }
                isLoading= false;
            }

            @Override
            public void onFailure(Call<TeamMembersResponse> call, Throwable t) {
                showErrorToast(t);
                isLoading = false;
                // Hidden here because updateAdapter, which otherwise sets the progress bar, is not
                // reached on failure.
                progressBar.setVisibility(View.GONE);
            }
        });
        membersRequest.loadDataFromNetwork();
    }

    private void modifyMembers(final KaTeamMember kaTeamMember, int oPerationName, int privilege, final int position) {
        // The member's privilege is changed locally before the request is sent and is restored
        // if the request fails.
        final int oldPrivilege = kaTeamMember.getPrivilege();
        kaTeamMember.setPrivilege(privilege);
        ArrayList<KaTeamMember> newMembersList = new ArrayList<>();
        newMembersList.add(kaTeamMember);
        TeamMembersResponse teamMembersResponse = new TeamMembersResponse();
        teamMembersResponse.setMembers(newMembersList);
        showProgress();
        GetTeamMembersRequest teamMembersRequest = new GetTeamMembersRequest(authData.getAccessToken(), userData.getId(), teamId, oPerationName, teamMembersResponse, new Callback<TeamMembersResponse>() {
            @Override
            public void onResponse(Call<TeamMembersResponse> call, Response<TeamMembersResponse> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    showToast("Success !!!!");
                    refreshMembers();
                } else {
                    kaTeamMember.setPrivilege(oldPrivilege);
                    updateAdapter();
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<TeamMembersResponse> call, Throwable t) {
                kaTeamMember.setPrivilege(oldPrivilege);
                updateAdapter();
                showErrorToast(t);
                dismissProgress();
            }
        });
        teamMembersRequest.loadDataFromNetwork();
    }

    private void updateAdapter() {
        // The progress bar stays visible as long as the list is empty, including after a load that
        // returned no members.
        progressBar.setVisibility(kaTeamMembers.size() > 0 ? View.GONE : View.VISIBLE);
        teamMembersAdapter.setKaTeamMembers(kaTeamMembers);
        teamMembersAdapter.notifyDataSetChanged();
    }

    private void findViews(View contentView) {
        ListView membersList = contentView.findViewById(R.id.members_list);
        headerView = contentView.findViewById(R.id.info_header);
        teamMembersAdapter = new TeamMembersAdapter(getActivity(), userData.getId(),isUserCanManageMembers);
        progressBar = contentView.findViewById(R.id.progressBar);
        membersList.setAdapter(teamMembersAdapter);
        // The adapter reports privilege edits back through changePrivilege.
        teamMembersAdapter.setPrivilegeChangeListener(this);
        teamMembersAdapter.notifyDataSetChanged();
        membersList.setOnScrollListener(onScrollListener);
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // The header update is posted rather than run inline, so it runs from the view's
            // message queue after this scroll callback returns.
            headerRunnable.setFirstVisibleItem(firstVisibleItem);
            headerView.post(headerRunnable);

            if (!isLoading && haveMore && totalItemCount > 0) {
                int scrolledLastCount = totalItemCount - visibleItemCount;
                // Loads once the top row is within six rows of the last scroll position: with 20
                // rows and 8 visible, 20 - 8 = 12, so loading starts when the first visible index
                // reaches 6.
                if (scrolledLastCount <= firstVisibleItem + 3 * 2) {
                    // Set before the request so further onScroll calls during the network round
                    // trip do not start a second load.
                    isLoading = true;
                    // The next offset is the adapter count minus one without a query and the full
                    // count with one; for 40 rows that is 39 or 40.
                    loadMembers(StringUtils.isNullOrEmptyWithTrim(query) ? teamMembersAdapter.getCount() - 1 : teamMembersAdapter.getCount(), query);
                }
            }
        }
    };

    /**
     * Requires arguments holding "team_id", "owner" and "can_manage_members", and takes the user
     * and access token used by every later request from UserDataManager.
     */
    private void resolveVariables() {
        teamId = getArguments().getString("team_id");
        owner = getArguments().getString("owner");
        isUserCanManageMembers = getArguments().getBoolean("can_manage_members");
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
        resolveContactsManager = new ResolveContactsManager(this,getActivity(),authData.getAccessToken());
    }

    @Override
    public void changePrivilege(Object object, final int newPrivilege, final int position) {
        // Privilege edits are sent with operation code 1, applying newPrivilege to the member the
        // adapter passed in.
        modifyMembers((KaTeamMember) object, 1, newPrivilege, position);
    }

    /**
     * A non-empty list is resolved and the load waits for updateResolvedContacts; an empty list
     * loads members straight away.
     */
    void resolveMembers(ArrayList<String> uids) {
        if (uids.size() > 0) {
            resolveContactsManager.resolveContacts(uids);
        } else {
            refreshMembers();
        }
     }

    @Override
    public void updateResolvedContacts(KaRestResponse.UsersList usersList, Throwable throwable) {
        refreshMembers();
    }

    /**
     * Sorts in place by descending privilege and returns the same list: for privileges 0 and 2, 2
     * - 0 > 0 returns 1, so the privilege-2 member comes first.
     */
    private ArrayList<KaTeamMember> sortMembers(ArrayList<KaTeamMember> kaTeamMembers) {
        Collections.sort(kaTeamMembers, new Comparator<KaTeamMember>() {
            @Override
            public int compare(KaTeamMember a1, KaTeamMember a2) {
                int val = a2.getPrivilege() - a1.getPrivilege();
                if (val > 0)
                    return 1;
                else if (val == 0)
                    return 0;
                else
                    return -1;
            }
        });
        return kaTeamMembers;
    }

    /**
     * Stores the search text and reloads from offset 0, so each new query replaces the loaded rows
     * with the server's filtered result.
     */
    public void setQuery(String query) {
        this.query = query;
        refreshMembers();
    }
}
