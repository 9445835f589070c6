/*
 * Shows a full-screen, paged list of announcements. onCreate receives the first page, the widget
 * hook and a has-more flag in the "ANNOUNCEMNT_DATA" bundle, and it closes when the hook has no
 * API. init wires a vertical RecyclerView with an endless-scroll listener. When that listener asks
 * for more and hasMore is true, getAnnouncementsFromService fetches the next page and appends it
 * to the adapter. It uses the hook from the last response, or the original hook before any
 * response. hasMore and responseResult are the paging state shared by the listener and the network
 * callback.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.listeners.EndlessRecyclerOnScrollListener;
import com.cynovik.ai.koreassistant.models.AnnouncementPanelNewResponse;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kore.botssdk.adapter.AnnouncementAdapter;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.AnnoucementResModel;
import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementFullView extends KaAppCompatActivity implements VerticalListViewActionHelper {

    private AuthData authData;
    private UserData userData;

    /**
     * Hook from the widget; its API, params and body fetch the first extra page.
     */
    private Widget.Hook hook;
    /**
     * Whether more pages exist; starts from the "viewmore" extra and is replaced by each
     * successful response.
     */
    private boolean hasMore = false;
    private AnnouncementAdapter announcementAdapter;
    RecyclerView announcemnt_recycle_fullview;
    private ProgressBar progress;
    private Context mContext;
    /**
     * Most recent successful page; its hook, when present, is used for the next request.
     */
    AnnouncementPanelNewResponse responseResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcement_fullview_layout);
        // init runs before the extras are read; it needs only the layout and the stored auth data.
        init();
        mContext = this;
        ArrayList<AnnoucementResModel> knowledgeSearchList = (ArrayList<AnnoucementResModel>) getIntent().getBundleExtra("ANNOUNCEMNT_DATA").getSerializable("ANNOUNCEMNT_DATA");
        hook = (Widget.Hook) getIntent().getBundleExtra("ANNOUNCEMNT_DATA").getSerializable("hook");

        // finish() does not end onCreate, so the adapter below is still built before the activity
        // closes.
        if (hook == null || hook.getApi().equalsIgnoreCase("")) {
            finish();
        }

        hasMore = getIntent().getBundleExtra("ANNOUNCEMNT_DATA").getBoolean("viewmore", false);


        // The first page from the extras seeds the adapter; full-view mode is switched on and this
        // activity receives the item callbacks.
        announcementAdapter = new AnnouncementAdapter(this, knowledgeSearchList);
        announcementAdapter.setFullView(true);
        announcementAdapter.setVerticalListViewActionHelper(this);

        announcemnt_recycle_fullview.setAdapter(announcementAdapter);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("Announcements");
    }

    public void init() {

        setupActionBar();
        // Loads auth and user data from UserDataManager only when not already set; the access
        // token is needed for every page request.
        authData = authData == null ? UserDataManager.getAuthData() : authData;
        userData = userData == null ? UserDataManager.getUserData() : userData;


        announcemnt_recycle_fullview = (RecyclerView) findViewById(R.id.annoucemnt_recycle_fullview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        announcemnt_recycle_fullview.setLayoutManager(linearLayoutManager);
        progress = (ProgressBar) findViewById(R.id.progressBar);

        announcemnt_recycle_fullview.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            // Does nothing once hasMore is false, so paging stops after a response reports no more
            // items.
            @Override
            public void onLoadMore(int current_page, int totalItemCount) {

                if (hasMore) {

                    showLoader(true);
                    Log.d("IKIDO", "Trying to load , The total Item count is " + totalItemCount);

                    // Prefers the hook returned with the last page and falls back to the original
                    // hook only before any response has arrived.
                    if (responseResult != null && responseResult.getHook() != null) {

                        getAnnouncementsFromService(responseResult.getHook().getApi(), AppUtils.getMapObject(responseResult.getHook().getParams()), responseResult.getHook().getBody(), false);

                    } else {
                        getAnnouncementsFromService(hook.getApi(), AppUtils.getMapObject(hook.getParams()), hook.getBody(), true);
                    }


                }


            }
        });


    }

    private void getAnnouncementsFromService(String api, Map<String, Object> params, Object body, boolean isLoadMore) {

        // The request goes to the hook's API with the given params and body, authorised with the
        // access token through Utils.ah, and is sent with KaRestAPIHelper.enqueueWithRetry.
        Call<AnnouncementPanelNewResponse> recentKnowledgeSearchReq = KaRestBuilder.getKaRestAPI().getRecentAnnoucementPanel(Utils.ah(authData.getAccessToken()), api, params, body);
        KaRestAPIHelper.enqueueWithRetry(recentKnowledgeSearchReq, new Callback<AnnouncementPanelNewResponse>() {
            @Override
            public void onResponse(Call<AnnouncementPanelNewResponse> call, Response<AnnouncementPanelNewResponse> response) {


                // Only a successful response with at least one element is appended; anything else,
                // including an empty page, shows the error toast.
                if (response != null && response.isSuccessful() && response.body().getElements() != null && response.body().getElements().size() > 0) {

                    responseResult = response.body();
                    ArrayList<AnnoucementResModel> reponseAnnouncementList = (ArrayList<AnnoucementResModel>) response.body().getElements();

                    hasMore = response.body().getHasMore();
                    // Items are added at the current end: with 10 items shown and 5 received,
                    // positionStart is 10 and the adapter is told of 5 inserts at positions 10 to
                    // 14.
                    int positionStart = announcementAdapter.getItemCount();
                    announcementAdapter.addAllItems(reponseAnnouncementList);
                    announcementAdapter.notifyItemRangeInserted(positionStart, reponseAnnouncementList.size());


                } else {
                    showErrorToast(response.errorBody());

                }
                // The loader is hidden on both paths here and in onFailure, so it never stays
                // visible after a request ends.
                showLoader(false);
            }

            @Override
            public void onFailure(Call<AnnouncementPanelNewResponse> call, Throwable t) {
                showLoader(false);
                showErrorToast(t);

            }
        });

    }

    /**
     * VISIBLE while a page loads and GONE otherwise, so the bar takes no layout space when idle.
     */
    private void showLoader(boolean show) {

        if (show) progress.setVisibility(View.VISIBLE);
        else progress.setVisibility(View.GONE);

    }


    /**
     * This and the other empty callbacks are required by VerticalListViewActionHelper and do
     * nothing here.
     */
    @Override
    public void welcomeSummaryItemClick(WelcomeChatSummaryModel model) {

    }

    @Override
    public void emailItemClicked(String templateType, HashMap reRouteMessage) {

    }

    @Override
    public void calendarItemClicked(String templateType, BaseCalenderTemplateModel model) {

    }

    @Override
    public void takeNotesNavigation(BaseCalenderTemplateModel calendarItemSelectedModel) {

    }

    @Override
    public void calendarContactItemClick(ContactViewListModel contactViewListModel) {

    }

    @Override
    public void meetingWidgetViewMoreVisibility(boolean visible) {

    }

    @Override
    public void navigationToDialAndJoin(String number, String pinWithStar) {

    }

    @Override
    public void meetingNotesNavigation(Context context, String meetingNoteTitle, String meetingNoteDetails) {

    }

    @Override
    public void tasksSelectedOrDeselected(boolean canShow) {

    }

    @Override
    public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements dataElements, String text) {

    }

    @Override
    public void knowledgeItemClicked(Bundle bundle, boolean isCard) {
        // The only active callback: it hands the given bundle to
        // KaUtility.launchViewDetailsActivity to open the detail screen.
        KaUtility.launchViewDetailsActivity(this, bundle, false);

    }

    @Override
    public void widgetItemSelected(boolean isSelected, int count) {

    }

    @Override
    public void driveItemClicked(BotCaourselButtonModel model) {

    }


}
