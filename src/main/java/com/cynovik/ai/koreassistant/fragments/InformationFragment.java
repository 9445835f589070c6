/*
 * Shows a paged, newest-first list of knowledge articles, either for a general mode or for one
 * team, loading PAGE_SIZE items per request. Each page goes through getRecentKnowledges, which
 * merges it into createKnowledgeModels and idMap, sorts the list and hands it to the adapter.
 * Scrolling near the end asks for the next page, using the oldest lastModified seen so far and an
 * offset. In team views, modeOfUse 1 lists articles and modeOfUse 2 lists pending ones. Approving
 * or rejecting marks an item in the adapter's action-taken list rather than removing it, and
 * article creators are resolved to contacts in the background.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.AttachmentOptionsAdapter;
import com.cynovik.ai.koreassistant.adapters.KaInformationAdapter;
import com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet;
import com.cynovik.ai.koreassistant.events.KaEvents;
import com.cynovik.ai.koreassistant.listeners.KnowledgeActionListener;
import com.cynovik.ai.koreassistant.listeners.ModeUpdateListener;
import com.cynovik.ai.koreassistant.managers.ResolveContactsManager;
import com.cynovik.ai.koreassistant.net.GetRecentKnowledgeRequest;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.models.KoreContact;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.models.KnowledgeDetailModel;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.view.viewUtils.DimensionUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformationFragment extends KaBaseFragment implements ResolveContactsManager.ResolvedContactsCallBack, KnowledgeActionListener {
    /**
     * Sent as the page size on every request; a response of exactly this many items sets hasMore,
     * so more pages may follow.
     */
    private static final int PAGE_SIZE = 20;
    View view;
    UserData userData;
    AuthData authData;

    /**
     * Both come from the fragment arguments; pendingCount goes down by one for each single approve
     * or reject and is set to 0 after an approve-all.
     */
    boolean canApprove;
    int pendingCount;

    private ModeUpdateListener modeUpdateListener;
    private ReUsableListViewActionSheet listViewActionSheet;
    /**
     * One instance is reused for every scroll event; setFirstVisibleItem updates it just before it
     * is posted.
     */
    private HeaderRunnable headerRunnable = new HeaderRunnable();

    //booleans
    private boolean isLoading = false;
    /**
     * Cleared once a page returns fewer than PAGE_SIZE items, which stops paging on scroll until a
     * new response sets it again.
     */
    private boolean hasMore = true;


    //Strings
    private String fragmentMode;
    /**
     * A non-null team id switches requests to the team variant, forces modeOfUse to 1 on creation
     * and turns on contact resolution for creators.
     */
    private String teamId;
    private String teamName;

    //Integers
    private int selectedItem = -1;
    /**
     * 1 shows a team's articles and 2 shows pending ones (the adapter shows options, and detail
     * screens get is_pending true).
     */
    int modeOfUse;

    //Adapters
    private KaInformationAdapter kaInformationAdapter;

    //Lists
    private HashMap<String, KnowledgeDetailModel> idMap = new HashMap<>();
    /**
     * The same list object is given to the adapter. idMap indexes these same objects by id, so
     * deleting an article or updating its share count can find it.
     */
    private ArrayList<KnowledgeDetailModel> createKnowledgeModels = new ArrayList<>();
    private RelativeLayout loadingLayout;

    //HashmapHolder for resolving
    private HashMap<String, KoreContact> contactsTeamsHolderHashMap = new HashMap<>();

    //TextView
    private TextView emptyView, headerLayout;

    //Helpers
    private ResolveContactsManager resolveContactsManager;

    //Longs
    private long lastModified;

    private ListView listView;
    private View headerView;
    private TextView pendingText;

    public int getModeOfUse() {
        return modeOfUse;
    }

    /**
     * Clears all loaded items and action-taken marks, then reloads from the first page in the new
     * mode. The views and adapter must already exist, so call this only after onCreateView.
     */
    public void setModeOfUse(int modeOfUse) {
        this.modeOfUse = modeOfUse;

        createKnowledgeModels.clear();
        idMap.clear();
        kaInformationAdapter.setActionsTaken(new HashMap<String, Boolean>());
        kaInformationAdapter.setShowOptions(modeOfUse == 2);
        if (modeUpdateListener != null) {
            modeUpdateListener.updateMode(modeOfUse);
        }
        // The new mode's pages start from its newest article.
        lastModified = 0;
        // Offset 0 starts the new mode's list from the beginning.
        getRecentKnowledges(0, 0);
        // This only ever makes the header visible. In mode 2 it returns early, so the header stays
        // hidden after its click handler hides it.
        setPendingCount();
        emptyView.setText(getString(modeOfUse == 1 ? R.string.no_articles_yet : R.string.no_pending_articles ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUserAndAuthInfo runs before setListeners because the adapter there needs userData
        // and teamId.
        view =
                inflater.inflate(R.layout.ka_information_layout, container, false);
        initUserAndAuthInfo();
        findViews(view);
        setListeners();
        showLoading(true);

        // A team view always starts on the articles list, whatever mode was set before.
        if (teamId != null) {
            modeOfUse = 1;
        }

        // A non-team fragment in any other mode loads nothing here; its first load comes from
        // setUserVisibleHint or a later event.
        if(fragmentMode.equalsIgnoreCase("all") || teamId != null){
            getRecentKnowledges(0, 0);
        }
        setPendingCount();
        // Registers for onEventMainThread callbacks; the matching unregister is in onDetach.
        KoreEventCenter.register(this);
        KaFontUtils.applyCustomFont(getActivity(), view);
        return view;
    }

    private void findViews(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.ka_loading_layout);
        headerView = view.findViewById(R.id.pending_approvals);
        pendingText = view.findViewById(R.id.pending_text);
        emptyView = (TextView) view.findViewById(R.id.no_articles);
        headerLayout = (TextView) view.findViewById(R.id.info_header);
    }

    /**
     * The header appears only for a team view, an approver, a positive count and mode 1. For
     * example, pendingCount 3 fills the plural string with 3.
     */
    void setPendingCount() {
        if (teamId == null || !canApprove || pendingCount <= 0 || modeOfUse != 1) {
            return;
        }

        headerView.setVisibility(View.VISIBLE);
        pendingText.setText(getResources().getQuantityString(R.plurals.pending_count, pendingCount, pendingCount));
    }


    @Override
    public void onDetach() {
        KoreEventCenter.unregister(this);
        super.onDetach();
    }

    /**
     * After a share, it waits 2000 ms and then reloads the first page.
     */
    public void onEventMainThread(KaEvents.InformationSharedEvent event) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRecentKnowledges(0, 0);
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            updateWithFirstVisiblePosition(firstVisibleItem);
            // The next page is asked for once the first visible item is within 6 rows of the last
            // screenful. For example, with 20 items and 8 visible, paging starts when
            // firstVisibleItem is 6 or more.
            if (!isLoading && hasMore && totalItemCount > 0 && (totalItemCount - visibleItemCount) <= firstVisibleItem + 6) {
                // In mode 2 the offset leaves out items already marked as actioned. For example,
                // 20 loaded with 3 actioned gives an offset of 17.
                getRecentKnowledges(lastModified, modeOfUse != 2 ? createKnowledgeModels.size() : (createKnowledgeModels.size() - kaInformationAdapter.getActionTakenListSize()));
                // Set right after issuing the request so that further scroll events don't fire
                // duplicates; the response or failure callback clears it.
                isLoading = true;
                // requested request to get more results
            }
        }
    };

    /**
     * The adapter wraps createKnowledgeModels directly. Tapping the pending header hides it and
     * switches to mode 2.
     */
    void setListeners() {
        listView.setOnItemClickListener(onItemClickListener);
        listView.setOnItemLongClickListener(onItemLongClickListener);
        kaInformationAdapter = new KaInformationAdapter(getActivity(), createKnowledgeModels, userData.getId(), teamId, this);
        listView.setAdapter(kaInformationAdapter);
        kaInformationAdapter.notifyDataSetChanged();
        listView.setOnScrollListener(onScrollListener);

        if (headerView != null) {
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    headerView.setVisibility(View.GONE);
                    setModeOfUse(2);
                }
            });
        }
    }

    /**
     * Posting to headerLayout defers the update to the UI queue; each run reads the position most
     * recently stored in the shared runnable.
     */
    public void updateWithFirstVisiblePosition(int firstVisibleItem) {
        headerRunnable.setFirstVisibleItem(firstVisibleItem);
        headerLayout.post(headerRunnable);
    }


    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Options appear only for the creator or when the privilege equals 2; otherwise an
            // open sheet is closed and the selection cleared. Returning true stops a normal click
            // from also firing.
            KnowledgeDetailModel knowledgeDetailModel = ((KnowledgeDetailModel) kaInformationAdapter.getItem(i));
            if (canShowOptions(knowledgeDetailModel)) {
                selectedItem = i;
                // Teach is offered only when the current user created the article
                // (case-insensitive id match).
                showActionSheet(knowledgeDetailModel.getCreator().equalsIgnoreCase(userData.getId()));
            } else if (listViewActionSheet != null && listViewActionSheet.isShowing()) {
                selectedItem = -1;
                listViewActionSheet.dismiss();
            }
            return true;
        }
    };

    /**
     * Does nothing once the fragment has no activity or is detached; otherwise the visibility
     * change runs on the UI thread, since network callbacks also call this.
     */
    protected void showLoading(final boolean show) {
        if (getActivity() == null || isDetached()) return;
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

    private boolean canShowOptions(KnowledgeDetailModel knowledgeDetailModel) {
        return knowledgeDetailModel.getCreator().equalsIgnoreCase(userData.getId()) || knowledgeDetailModel.getMyActions().getPrivilege() == 2;
    }


    private long mLastClickTime = 0;
    /**
     * Items already actioned in pending mode don't open details.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // mis-clicking prevention, using threshold of 2000 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            KnowledgeDetailModel knowledgeDetailModel = (KnowledgeDetailModel) kaInformationAdapter.getItem(i);
            if (kaInformationAdapter.isActionTakenKnowledge(knowledgeDetailModel.getId())) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("knowledgeId", knowledgeDetailModel.getId());
            bundle.putString("team_id", teamId);
            bundle.putString("team_name", teamName);
            bundle.putBoolean("is_pending", modeOfUse == 2);
            KaUtility.launchViewDetailsActivity(getActivity(), bundle, true);
        }
    };

    /**
     * The sheet is built once and reused, while its option adapter is rebuilt on every call.
     * Position 0 is Share and position 1, if present, is Teach. The clicked article is read
     * through selectedItem, set by the long press.
     */
    private void showActionSheet(boolean canEducate) {
        if (listViewActionSheet == null) {
            listViewActionSheet = new ReUsableListViewActionSheet(getActivity());
            listViewActionSheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            listViewActionSheet.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            listViewActionSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        listViewActionSheet.show();

        ArrayList<String> options = new ArrayList<>();
        options.add(getString(R.string.share_text));

        if (canEducate) {
            options.add(getString(R.string.teach_text));
        }

        AttachmentOptionsAdapter attachmentOptions = new AttachmentOptionsAdapter(getActivity(), options);
        listViewActionSheet.setAdapter(attachmentOptions);
        listViewActionSheet.getOptionsListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KnowledgeDetailModel knowledgeDetailModel = (KnowledgeDetailModel) kaInformationAdapter.getItem(selectedItem);
                Bundle bundle = new Bundle();
                bundle.putString("knowledgeId", knowledgeDetailModel.getId());
                bundle.putString("team_id", teamId);
                bundle.putInt("mode_of_use", modeOfUse);
                bundle.putString("kora_info_title", knowledgeDetailModel.getTitle());
                bundle.putString("kora_info_desc", knowledgeDetailModel.getDesc());
                bundle.putStringArrayList("kora_info_hashtag", knowledgeDetailModel.getHashTag());
                bundle.putString("kora_info_image", knowledgeDetailModel.getImageUrl());
                bundle.putString("article_mode", knowledgeDetailModel.getNShares() > 0 ? "Shared" : "Private");
                // Share opens at tab 1 and Teach at tab 0.
                bundle.putInt("tab_position", position == 0 ? 1 : 0);
                bundle.putString("article_author", knowledgeDetailModel.getCreator());

                if (position == 0) {
                    KaUtility.launchArticleOptionsActivity(getActivity(), bundle);
                } else {
                    // Whether teaching has been started decides between the teach screen and the
                    // educate screen.
                    if (KaUtility.isTeachInitiated()){
                        KaUtility.launchTeachActivity(getActivity(), bundle);
                    } else {
                        KaUtility.launchEducateActivity(getActivity(), bundle);
                    }
                }
                listViewActionSheet.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getBooleanExtra("isDelete", false)) {
            deleteKnowledge(data.getStringExtra("knowledgeId"));
            return;
        } else if (modeOfUse != 2) {
            getRecentKnowledges(0, 0);
        } else if (data != null && !data.getBooleanExtra("is_pending", false)) {
            pendingCount--;
            kaInformationAdapter.addToActionTakenList(data.getStringExtra("knowledgeId"), data.getBooleanExtra("is_approved", false));
            kaInformationAdapter.notifyDataSetChanged();
        }

        if (data != null && data.getBooleanExtra("is_shared", false)) {
            refreshSharedKnowledge(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An unknown id gives a null model, so the list and the map are left as they were.
     */
    private void deleteKnowledge(String id) {
        KnowledgeDetailModel knowledgeDetailModel = idMap.get(id);
        createKnowledgeModels.remove(knowledgeDetailModel);
        idMap.remove(id);
        kaInformationAdapter.setData(createKnowledgeModels);
        kaInformationAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the returned share count (0 if missing) on the stored object, moves it to the end and
     * re-sorts it so the list is ordered by lastMod again.
     */
    private void refreshSharedKnowledge(Intent data) {
        String id = data.getStringExtra("knowledgeId");
        if (id != null) {
            KnowledgeDetailModel knowledgeDetailModel = idMap.get(id);
            if (knowledgeDetailModel == null) return;

            int index = createKnowledgeModels.indexOf(knowledgeDetailModel);
            knowledgeDetailModel.setNShares(data.getIntExtra("share_count", 0));
            createKnowledgeModels.remove(index);
            createKnowledgeModels.add(knowledgeDetailModel);
            sortKnowledge();
            kaInformationAdapter.setData(createKnowledgeModels);
            kaInformationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Always passes true to the superclass; reloads the first page only when the fragment is
        // visible and is being shown to the user.
        super.setUserVisibleHint(true);
        if (isVisible() && isVisibleToUser) {
            getRecentKnowledges(0, 0);
        }
    }

    /**
     * Requires an arguments bundle. The access token is captured when ResolveContactsManager is
     * created.
     */
    private void initUserAndAuthInfo() {
        fragmentMode = getArguments().getString("mode");
        teamId = getArguments().getString("team_id");
        teamName = getArguments().getString("team_name");
        canApprove = getArguments().getBoolean("can_approve");
        pendingCount = getArguments().getInt("pending_count");

        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();

        resolveContactsManager = new ResolveContactsManager(this, getActivity(), authData.getAccessToken());
    }

    /**
     * lastMod and offset select the page, and an offset of 0 is treated as a first-page load when
     * deciding whether to show the empty view.
     */
    public void getRecentKnowledges(long lastMod, int offset) {

        Callback<KaRestResponse.RecentKnowledgeResponse> recentKnowledgeResponseCallback = new Callback<KaRestResponse.RecentKnowledgeResponse>() {
            @Override
            public void onResponse(Call<KaRestResponse.RecentKnowledgeResponse> call, Response<KaRestResponse.RecentKnowledgeResponse> response) {
                KaRestResponse.RecentKnowledgeResponse recentKnowledgeResponse;
                if (response.isSuccessful() && response.body() != null) {
                    recentKnowledgeResponse = response.body();
                    // lastModified only moves back in time. For example, starting at 0, a page
                    // ending at 500 sets 500, and a next page ending at 300 sets 300; a refresh
                    // whose last item is 800 leaves it at 300.
                    if (recentKnowledgeResponse.size() > 0 && (lastModified == 0 || recentKnowledgeResponse.get(recentKnowledgeResponse.size() - 1).getLastMod() < lastModified)) {
                        lastModified = recentKnowledgeResponse.get(recentKnowledgeResponse.size() - 1).getLastMod();
                    }
                    hasMore = recentKnowledgeResponse.size() == PAGE_SIZE;
                    addKnowledgesToList(recentKnowledgeResponse);
                    sortKnowledge();
                    // The page is still merged into the list even when no adapter exists yet; only
                    // the view update is skipped.
                    if (kaInformationAdapter == null) {
                        return;
                    }
                    kaInformationAdapter.setData(createKnowledgeModels);
                    kaInformationAdapter.notifyDataSetChanged();
                    // The empty message shows only for a first-page load that leaves the list
                    // empty.
                    emptyView.setVisibility(offset == 0 && createKnowledgeModels.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    showErrorToast(response.errorBody());
                }
                showLoading(false);
                isLoading = false;
            }

            @Override
            public void onFailure(Call<KaRestResponse.RecentKnowledgeResponse> call, Throwable t) {
                showLoading(false);
                isLoading = false;
                showErrorToast(t);
                emptyView.setVisibility(offset == 0 && createKnowledgeModels.size() == 0 ? View.VISIBLE : View.GONE);
            }
        };

        // Falls back to the stored user and auth data. Without them no request is made and neither
        // callback runs.
        authData = authData != null ? authData : UserDataManager.getAuthData();
        userData = userData != null ? userData : UserDataManager.getUserData();

        if (userData == null || authData == null)
            return;

        GetRecentKnowledgeRequest recentKnowledgeRequest;
        // The team request carries teamId and modeOfUse, while the other request carries
        // fragmentMode instead.
        recentKnowledgeRequest = teamId != null ? new GetRecentKnowledgeRequest(authData.getAccessToken(), userData.getId(), lastMod,
                offset, PAGE_SIZE, teamId, modeOfUse, recentKnowledgeResponseCallback)
                : new GetRecentKnowledgeRequest(authData.getAccessToken(), userData.getId(), fragmentMode, lastMod,
                offset, PAGE_SIZE, recentKnowledgeResponseCallback);
        recentKnowledgeRequest.loadDataFromNetwork();
    }

    @Override
    public void applyAction(final String id, boolean approve, String comment, final boolean isAll) {
        KaUtility.approveOrRejectArticle(KaUtility.getKnowledgeActionModel(approve, comment, id, isAll), teamId, userData.getId(), authData.getAccessToken(), new Callback<KaRestResponse.KnowledgeInfo>() {
            @Override
            public void onResponse(Call<KaRestResponse.KnowledgeInfo> call, Response<KaRestResponse.KnowledgeInfo> response) {
                if (response.isSuccessful()) {
                    showToast("success..");
                    if (isAll) {
                        pendingCount = 0;
                        setModeOfUse(1);
                    } else {
                        pendingCount--;
                        kaInformationAdapter.addToActionTakenList(id, approve);
                        kaInformationAdapter.notifyDataSetChanged();
                    }
                } else {
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.KnowledgeInfo> call, Throwable t) {
                showErrorToast(t);
            }
        });
    }

    @Override
    public void askReasonForRejection(final String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Reason for Rejection");
        alertDialog.setMessage("You can notify the author with a reason for rejection if you choose to.");

        EditText editText = new EditText(getActivity());
        editText.setMaxLines(3);
        FrameLayout container = new FrameLayout(getActivity());
        // 10 dp in pixels; the container adds twice that on each side, so the field is inset 20 dp
        // horizontally.
        int padding = (int) (10 * DimensionUtil.dp1);
        container.setPadding(padding + padding, 0, padding + padding, 0);
        container.addView(editText);
        editText.setPadding(padding,padding,padding,padding);

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        editText.setBackground(getResources().getDrawable(R.drawable.background_square_contacts));
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setHint("Optional");
        editText.setHintTextColor(getResources().getColor(R.color.color_8b93a0));
        editText.setTextColor(getResources().getColor(R.color.color_333d4d));
        alertDialog.setView(container);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                editText.setText("");
                dialog.dismiss();
            }
        });

        final EditText finalEditText = editText;
        alertDialog.setNegativeButton("Reject",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        applyAction(id, false, finalEditText.getText().toString(), false);
                        finalEditText.setText("");
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Collects the creator ids of the page. For team views, only ids not already in the contact
     * cache are sent to be resolved.
     */
    void addKnowledgesToList(ArrayList<KnowledgeDetailModel> knowledgeDetailModelList) {
        Set<String> kasIds = new HashSet<>();
        for (KnowledgeDetailModel knowledgeDetailModel : knowledgeDetailModelList) {
            kasIds.add(knowledgeDetailModel.getCreator());
            // Removing first, by KnowledgeDetailModel equality, lets a reloaded article replace
            // its earlier copy instead of appearing twice.
            createKnowledgeModels.remove(knowledgeDetailModel);
            idMap.put(knowledgeDetailModel.getId(), knowledgeDetailModel);
            createKnowledgeModels.add(knowledgeDetailModel);
        }

        if (teamId != null) {
            kasIds.removeAll(contactsTeamsHolderHashMap.keySet());

            if (kasIds.size() > 0) {
                resolveContactsManager.resolveContacts(new ArrayList<>(kasIds));
            }
        }
    }

    /**
     * Sorts newest first. It returns the sign of the long difference rather than casting it to an
     * int, so large gaps can't overflow. For example, lastMod 100 against 200 gives 100, so the
     * 200 item comes first.
     */
    void sortKnowledge() {
        Collections.sort(createKnowledgeModels, new Comparator<KnowledgeDetailModel>() {
            public int compare(KnowledgeDetailModel knowledgeModel1, KnowledgeDetailModel knowledgeModel2) {
                long difference = knowledgeModel2.getLastMod() - knowledgeModel1.getLastMod();
                return difference > 0 ? 1 : (difference == 0 ? 0 : -1);
            }
        });
    }

    @Override
    public void updateResolvedContacts(KaRestResponse.UsersList users, Throwable t) {
        if (users != null && users.size() > 0) {
            for (KoreContact contact : users) {
                contactsTeamsHolderHashMap.put(contact.getId(), contact);
            }
            kaInformationAdapter.setKoreContactHashMap(contactsTeamsHolderHashMap);
            kaInformationAdapter.notifyDataSetChanged();
        } else if (t != null) {
            showErrorToast(t);
        }
    }

    /**
     * Sets the floating header to the date of the first visible article, and skips the update when
     * the adapter returns no item for that position.
     */
    public class HeaderRunnable implements Runnable {
        private int firstVisibleItem;

        @Override
        public void run() {
            KnowledgeDetailModel knowledgeDetailModel = (KnowledgeDetailModel) kaInformationAdapter.getItem(firstVisibleItem);
            if (knowledgeDetailModel != null) {
                headerLayout.setText(knowledgeDetailModel.getFormattedHeaderDate());
            }
        }

        void setFirstVisibleItem(int firstVisibleItem) {
            this.firstVisibleItem = firstVisibleItem;
        }
    }

    public void setModeUpdateListener(ModeUpdateListener modeUpdateListener) {
        this.modeUpdateListener = modeUpdateListener;
    }
}
