/*
 * Lists the users who follow a knowledge item, or who voted on it, chosen by the mode_of_use
 * extra, and pages in more of them as the user scrolls. Starting ids come from the users extra; in
 * vote mode the first page is requested in onCreate. Further pages of 20 are requested when the
 * list is scrolled to its end, guarded by the fetching and hasMore flags. Each page appends user
 * ids to users, and fetchContacts sends ids not yet in contactHashMap to ResolveContactsManager,
 * whose callback fills the map and refreshes the adapter.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.FollowersAdapter;
import com.cynovik.ai.koreassistant.adapters.VotesAdapter;
import com.cynovik.ai.koreassistant.managers.ResolveContactsManager;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.models.KoreContact;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the resolved-contacts callback so the manager built in onCreate reports back through
 * updateResolvedContacts.
 */
public class LikesAndFollowersViewActivity extends KaAppCompatActivity implements ResolveContactsManager.ResolvedContactsCallBack{
    AuthData authData;
    UserData userData;

    FollowersAdapter followersAdapter;

    private ArrayList<String> users;
    private ArrayList<KnowledgeDetailModel.VoteModel> votes = new ArrayList<>();
    /**
     * Set true by the scroll listener before it requests a page and cleared on every response and
     * failure path, so scrolling starts at most one page request at a time.
     */
    private boolean fetching;
    private TextView emptyView;
    int votetype;
    /**
     * Starts true; a page with fewer than 20 entries, or none, sets it false, and errors set it
     * back to true so a later scroll retries.
     */
    private boolean hasMore = true;
    boolean isFollowers;

    private String knowledgeId;


    private ResolveContactsManager resolveContactsManager;
    /**
     * Keyed by contact id and handed to the adapter, which draws rows from it once ids are
     * resolved.
     */
    HashMap<String, KoreContact> contactHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.followers_view_layout);

        emptyView = findViewById(R.id.no_followers);


        // A missing extra reads as 0, which selects followers; any other value selects votes.
        isFollowers = getIntent().getIntExtra("mode_of_use", 0) == 0;
        knowledgeId = getIntent().getStringExtra("knowledgeId");

        // Must run before the ResolveContactsManager is built and before loadMoreVotes, both of
        // which read authData or userData.
        fetchUserInfo();

        users = getIntent().getStringArrayListExtra("users");
        if (users == null)
            users = new ArrayList<>();


        votetype = getIntent().getIntExtra("vote_type",0);

        resolveContactsManager = new ResolveContactsManager(this, this, authData.accessToken);
        initListView();
        setupActionBar();

        // setupActionBar() runs first so that getSupportActionBar() has an action bar to title.
        getSupportActionBar().setTitle(isFollowers ? "Followers" : "Votes");
        emptyView.setText(isFollowers ? "No followers yet" : "No votes yet");
        // Followers mode makes no first request; it shows the ids from the extra and loads more
        // only on scroll, while vote mode fetches from offset 0.
        if (!isFollowers) {
            loadMoreVotes(0);
        }
    }

    void fetchUserInfo() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    void initListView() {
        RecyclerView listView = findViewById(R.id.followers_list_view);

        // VotesAdapter is stored in the FollowersAdapter field, so the instanceof checks below
        // decide where vote data is passed in.
        followersAdapter = isFollowers ? new FollowersAdapter(this) : new VotesAdapter(this);
        followersAdapter.setFollowers(users);
        if(followersAdapter instanceof VotesAdapter){
            ((VotesAdapter)followersAdapter).setVotes(votes);
            ((VotesAdapter)followersAdapter).setVoteType(votetype);


        }

        followersAdapter.setContactHashMap(contactHashMap);
        followersAdapter.setHasStableIds(true);

        listView.setAdapter(followersAdapter);
        this.followersAdapter.notifyDataSetChanged();
        // Resolves contacts for any ids that came in with the users extra.
        fetchContacts();
        // users is never null here because onCreate replaces a missing extra with an empty list.
        emptyView.setVisibility( users == null || users.size() == 0 ? View.VISIBLE : View.GONE);

        final LinearLayoutManager mLayoutManager = (LinearLayoutManager) listView.getLayoutManager();
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling can trigger a load.
                if(dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (!fetching && hasMore) {
                        // For example, with 10 children visible, the first visible at position 30
                        // and 40 items in total, 10 + 30 >= 40, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            fetching = true;
                            if(isFollowers) {
                                // Followers page from the adapter's item count, votes from
                                // users.size(), which grows by one per vote received.
                                loadMoreFollowers(followersAdapter.getItemCount());
                            }else {
                                loadMoreVotes(users.size());
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Scratch values refreshed on each downward scroll event and read only by the listener above.
     */
    int visibleItemCount,totalItemCount,pastVisiblesItems;

    void fetchContacts() {
        if (users != null && users.size() > 0) {
            // The set removes duplicate ids and then the ones already resolved: for users [a, b,
            // a, c] with b in the map, only a and c are requested.
            Set<String> set = new HashSet<>(users);
            set.removeAll(contactHashMap.keySet());

            if (set.size()> 0) {
                if (resolveContactsManager == null) {
                    resolveContactsManager = new ResolveContactsManager(this, this, authData.getAccessToken());
                }
                resolveContactsManager.resolveContacts(new ArrayList<>(set));
            }
        }
    }


    public void loadMoreVotes(int offset) {
        // Requests 20 votes starting at offset; the same 20 is the threshold in the hasMore test
        // below.
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getVotes(Utils.ah(authData.getAccessToken()), userData.getId(),knowledgeId, offset, 20), new Callback<KaRestResponse.VoteResponse>() {
            @Override
            public void onResponse(Call<KaRestResponse.VoteResponse> call, Response<KaRestResponse.VoteResponse> response) {
                if (response.isSuccessful()) {
                    KaRestResponse.VoteResponse voteResponse = response.body();
                    // Each vote's author is appended to users, one entry per vote fetched, so
                    // users.size() is the next page's offset (votes keeps only the shown type).
                    if(!CollectionUtils.isNullOrEmpty(voteResponse.getVotes())) {
                        votes.addAll(voteResponse.getVotes());
                        for(KnowledgeDetailModel.VoteModel vote: voteResponse.getVotes()){
                            users.add(vote.getBy());
                        }
                        followersAdapter.setFollowers(users);
                        if(followersAdapter instanceof VotesAdapter) {
                            ((VotesAdapter)followersAdapter).setVoteType(votetype);
                            ((VotesAdapter)followersAdapter).setVotes(votes);
                        }

                        followersAdapter.notifyDataSetChanged();
                        fetchContacts();

                    }
                    // Visibility follows votes rather than users, so ids passed in through the
                    // extra do not hide the empty view in vote mode.
                    emptyView.setVisibility(votes != null && votes.size() > 0 ? View.GONE : View.VISIBLE);
                    // A full page of 20 keeps hasMore true; 7 entries or a null list set it false.
                    hasMore = voteResponse.getVotes() == null || voteResponse.getVotes().size() < 20 ? false : true;

                } else {
                    showErrorToast(response.errorBody());

                    hasMore = true;
                }
                fetching = false;
            }

            @Override
            public void onFailure(Call<KaRestResponse.VoteResponse> call, Throwable t) {
                showToast("failed");
                fetching = false;
                hasMore = true;

            }
        });

    }
    public void loadMoreFollowers(int offset) {
        // Same paging as loadMoreVotes, but only user ids are appended, with no vote records.
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getFollowers(Utils.ah(authData.getAccessToken()), userData.getId(),knowledgeId, offset, 20), new Callback<KaRestResponse.FollowResponse>() {
            @Override
            public void onResponse(Call<KaRestResponse.FollowResponse> call, Response<KaRestResponse.FollowResponse> response) {
                if (response.isSuccessful()) {
                    KaRestResponse.FollowResponse   followResponse = response.body();
                    if(!CollectionUtils.isNullOrEmpty(followResponse.getFollowers())) {
                        users.addAll(followResponse.getFollowers());
                        followersAdapter.setFollowers(users);
                        followersAdapter.notifyDataSetChanged();
                        fetchContacts();

                    }
                    // Uses the same rule as votes: fewer than 20 followers, or none, ends paging.
                    hasMore = followResponse.getFollowers() == null || followResponse.getFollowers().size() < 20 ? false : true;

                } else {
                    showErrorToast(response.errorBody());
                    hasMore = true;
                }
                fetching = false;
            }

            @Override
            public void onFailure(Call<KaRestResponse.FollowResponse> call, Throwable t) {
                showToast("failed");
                fetching = false;
                hasMore = true;

            }
        });

    }


    /**
     * Null entries are skipped; a contact whose id is already in the map replaces the earlier
     * entry.
     */
    void mapUsers(ArrayList<KoreContact> list) {
        for (KoreContact koreContact : list) {
            if (koreContact != null) {
                contactHashMap.put(koreContact.getId(), koreContact);
            }
        }
        if (followersAdapter != null) {
            followersAdapter.setContactHashMap(contactHashMap);
            followersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateResolvedContacts(KaRestResponse.UsersList resolvedContacts, Throwable error) {
        // Null or empty results leave the map and the adapter untouched.
        if(resolvedContacts!=null && resolvedContacts.size() > 0) {
            mapUsers(resolvedContacts);
        }

    }
}
