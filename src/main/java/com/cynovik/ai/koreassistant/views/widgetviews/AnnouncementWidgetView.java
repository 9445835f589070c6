/*
 * Shows a panel's announcements as a card with a vertical list. The list is filled from the panel
 * LRU cache or from the widget's REST hook, with more pages loaded on scroll, timed refreshes and
 * event-driven reloads. setWidget binds the header and starts the first load, and
 * getAnnouncementsFromService picks cache, panel hook, next-page hook or notification-resolve
 * request. result or failure then fill the adapter and wire the pin and view-more actions. The add
 * icon checks free-account limits from shared preferences before opening the add screen. The
 * fetching, isFromPresence, resp and hasMore fields carry state between loads, scrolling and
 * callbacks.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.AnnouncementFullView;
import com.cynovik.ai.koreassistant.activities.KaAddInformationActivity;
import com.cynovik.ai.koreassistant.events.NewAnnouncementEvent;
import com.cynovik.ai.koreassistant.interfaces.PinUnPinnCallBack;
import com.cynovik.ai.koreassistant.listeners.PremiumViewListener;
import com.cynovik.ai.koreassistant.listeners.UpdateRefreshItem;
import com.cynovik.ai.koreassistant.models.AnnouncementPanelNewResponse;
import com.cynovik.ai.koreassistant.models.FreemiumData;
import com.cynovik.ai.koreassistant.models.FreemiumType;
import com.cynovik.ai.koreassistant.models.limits.Announcement;
import com.cynovik.ai.koreassistant.models.limits.Knowledge;
import com.cynovik.ai.koreassistant.models.limits.LimitValues;
import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.NotificationUtils;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.ai.koreassistant.views.Freemium;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

import kore.botssdk.adapter.AnnouncementAdapter;
import kore.botssdk.application.AppControl;
import kore.botssdk.cache.PanelDataLRUCache;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.AnnoucementResModel;
import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utility;
import kore.botssdk.utils.Utils;
import kore.botssdk.utils.WidgetViewMoreEnum;
import kore.botssdk.view.viewUtils.DimensionUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementWidgetView extends LinearLayout implements VerticalListViewActionHelper {

    private View rootView;
    PanelLevelData panelData;
    private TextView pin_view, panel_name_view;
    public TextView title;
    public RecyclerView recycler_announcements;
    private ProgressBar linear_progress;
    private AnnouncementAdapter announcementAdapter;
    private LinearLayoutManager mLayoutManager;
    private UserData userData;
    private AuthData authData;
    private Widget widget;
    /**
     * Set just before the panel request is enqueued and cleared in both of its callbacks, so
     * scroll, timer or event loads that arrive meanwhile return early; the notification-resolve
     * request does not set it.
     */
    private boolean fetching;
    /**
     * Set from NewAnnouncementEvent; while true, the next load resolves notified announcement ids
     * instead of the panel hook, and result prepends them and clears this flag.
     */
    private boolean isFromPresence = false;
    /**
     * Bound to the thread that builds the view; timer ticks post through it so loads and adapter
     * updates run there and not on the Timer thread.
     */
    final Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;
    private float dp1;
    public ImageView img_add_announcement;
    /**
     * Cleared only when a load is served from the cache; until then startTimer schedules nothing.
     */
    private boolean isFirstTime = true;
    private UpdateRefreshItem listener;
    private String name;
    public TextView view_more;
    WidgetViewMoreEnum widgetViewMoreEnum;
    /**
     * Comes from setWidget; the scroll listener requests further pages only when it is true.
     */
    boolean isPaginationRequired;
    Context context;
    /**
     * Last successful panel response, whose hook supplies the next-page request and is preferred
     * for the view-more screen.
     */
    AnnouncementPanelNewResponse resp;
    /**
     * Copied from each successful response and set false by an empty page; it gates scroll
     * pagination.
     */
    boolean hasMore;

    public AnnouncementWidgetView(Context paramContext, AttributeSet paramAttributeSet, int paramInt, UpdateRefreshItem listener, String pName) {
        super(paramContext, paramAttributeSet, paramInt);
        this.listener = listener;
        name = pName;
        context = paramContext;
        init();
    }

    public RecyclerView getRecyclerViewObj() {
        return recycler_announcements;
    }

    public AnnouncementWidgetView(Context paramContext, AttributeSet paramAttributeSet, UpdateRefreshItem listener, String pName) {
        super(paramContext, paramAttributeSet);

        this.listener = listener;
        name = pName;
        context = paramContext;
        init();
    }

    /**
     * Only this constructor sets widgetViewMoreEnum, which init passes to the adapter; the other
     * two leave it null.
     */
    public AnnouncementWidgetView(Context paramContext, UpdateRefreshItem listener, String pName, WidgetViewMoreEnum widgetViewMoreEnum) {
        super(paramContext);
        this.listener = listener;
        name = pName;
        context = paramContext;
        this.widgetViewMoreEnum = widgetViewMoreEnum;
        init();
    }


    /**
     * Reads user and auth data before the adapter is built, because the add click and all requests
     * depend on them; the adapter is not attached to the list here but in the first result,
     * failure or empty response.
     */
    private void init() {
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.announcement_layout, this, true);
        // The card fills the width of the list it is in, like the other cards.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rootView = inflatedView.findViewById(R.id.card_layout);
        pin_view = (TextView) inflatedView.findViewById(R.id.pin_view);
        panel_name_view = (TextView) inflatedView.findViewById(R.id.panel_name_view);
        title = (TextView) inflatedView.findViewById(R.id.title);
        recycler_announcements = (RecyclerView) inflatedView.findViewById(R.id.recycler_annoucements);
        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler_announcements.setLayoutManager(mLayoutManager);
        linear_progress = (ProgressBar) inflatedView.findViewById(R.id.linear_progress);

        // Slides inserted rows in over 1000 ms, which is what appended pages use through
        // notifyItemRangeInserted.
        SlideInDownAnimator animator = new SlideInDownAnimator();
        animator.setAddDuration(1000);
        recycler_announcements.setItemAnimator(animator);
        img_add_announcement = inflatedView.findViewById(R.id.img_add_aanouncement);
        img_add_announcement.setOnClickListener(v -> {
            // limit stays -1 when no announcement preference is stored; when it is -1 the add
            // screen opens with no dialog.
            LimitValues limitValues = getLimitValues(false);
            if (limitValues.limit == -1) {
                callAddInformationActivity();
                return;
            }
            // Remaining quota over announcements and knowledge together, for example limitTotal 50
            // and usedTotal 20 give 30.
            int premiumInt = limitValues.limitTotal - limitValues.usedTotal;
            Resources resources = getContext().getResources();
            String msg = resources.getString(R.string.announcement_freemium_msg);
            boolean isAllow;

            String completeMSK = "You can create %s more articles or announcements under the Free account.";
            String limitMsg = "You have %s announcement(s) left under the Free account.";
            // Every tenth item created while some remain triggers the reminder
            int usedRemainder = (limitValues.usedTotal > 0 && premiumInt > 0) ? limitValues.usedTotal % 10 : -1;

            // Example: used 20 with 30 left gives remainder 0 and the "30 more" message; used 23
            // with 2 left shows the number as a word; used 23 with 27 left opens the screen; 0
            // left gives remainder -1 and a blocking dialog with the resource message.
            if (usedRemainder == 0) {
                isAllow = true;
                msg = String.format(completeMSK, premiumInt);
            } else if (premiumInt == 1 || premiumInt == 2) {
                msg = String.format(limitMsg, Utils.getSingleDigitNumberName(premiumInt));
                isAllow = true;
            } else {
                if (premiumInt > 0) {
                    callAddInformationActivity();
                    return;
                }
                isAllow = false;
            }
            // Local handler, separate from the field; r continues to the add screen 3000 ms after
            // the dialog opens, but only when creation is allowed.
            Handler handler = new Handler();
            FreemiumData freemiumData = new FreemiumData(FreemiumType.alertDialogType);
            freemiumData.setAppendingNewText(isAllow);
            freemiumData.message = msg;
            Freemium freemium = new Freemium(context, freemiumData, null);
            boolean finalIsAllow = isAllow;
            final Runnable r = () -> {
                if (finalIsAllow) {
                    freemium.dismissDialog();
                    callAddInformationActivity();
                }
            };
            // Every button removes the pending r first, so a click and the delayed run cannot both
            // open the add screen.
            freemium.setOnPremiumViewListener(new PremiumViewListener() {
                @Override
                public void closeButtonClick() {
                    handler.removeCallbacks(r);
                }

                @Override
                public void rightButtonClick() {
                    handler.removeCallbacks(r);
                    if (finalIsAllow) {
                        freemium.dismissDialog();
                        callAddInformationActivity();
                    }
                }

                @Override
                public void leftButtonClick() {
                    handler.removeCallbacks(r);
                    if (finalIsAllow) {
                        freemium.dismissDialog();
                        callAddInformationActivity();
                    }
                }
            });
            freemium.showFreemiumDialog();
            handler.postDelayed(r, 3000);
        });

        view_more = (TextView) inflatedView.findViewById(R.id.view_more);

        AppControl.getInstance().getDimensionUtil();
        dp1 = (int) DimensionUtil.dp1;
        getUserData();

        // Starts with no data; setData in result, failure or an empty response supplies the list
        // later.
        announcementAdapter = new AnnouncementAdapter(getContext(), null);
        announcementAdapter.setFullView(false);
        announcementAdapter.setFromWidget(true);
        announcementAdapter.setViewMoreEnum(widgetViewMoreEnum);
        announcementAdapter.setVerticalListViewActionHelper(this);

        recycler_announcements.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = (mLayoutManager).findFirstVisibleItemPosition();
                if (hasMore && isPaginationRequired && !fetching) {
                    // Example: 4 children shown from position 6 of 10 items gives 10 >= 10, so the
                    // next page is requested from resp's hook; pastVisibleItems is -1 when nothing
                    // is laid out, which the next check excludes.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (pastVisibleItems >= 0)
                            //Call Pagination API
                            getAnnouncementsFromService(resp, true, true);
                    }
                }
            }
        });

    }

    /**
     * Adds the announcement and knowledge limits and usages. limit takes the announcement limit
     * when isQuestion is false and the knowledge limit when true, or -1 when that preference is
     * absent. Example: announcement 25/10 and knowledge 25/5 give totals 50 and 15 with limit 25.
     * userData must already be loaded.
     */
    private LimitValues getLimitValues(boolean isQuestion) {
        int limitTotal = 0, usedTotal = 0, limit = -1;
        Announcement announcementResponse = SharedPreferenceUtils.getInstance(context).getAnnouncementPref(userData.getId());
        Knowledge knowledgeResponse = SharedPreferenceUtils.getInstance(context).getKnowledgePref(userData.getId());
        if (announcementResponse != null) {
            limitTotal += announcementResponse.getLimit();
            usedTotal += announcementResponse.getUsed();
            limit = isQuestion ? -1 : announcementResponse.getLimit();
        }
        if (knowledgeResponse != null) {
            limitTotal += knowledgeResponse.getLimit();
            usedTotal += knowledgeResponse.getUsed();
            limit = isQuestion ? knowledgeResponse.getLimit() : limit;
        }
        return new LimitValues(limitTotal, usedTotal, limit);
    }

    /**
     * Cast requires the view's context to be an Activity, otherwise it throws ClassCastException;
     * the result comes back to that Activity under request code 5680.
     */
    private void callAddInformationActivity() {
        Intent intent = new Intent(getContext(), KaAddInformationActivity.class);
        intent.putExtra("FROM_KNOWLEDGE", false);
        intent.putExtra("is_from_key", "from_announcement");
        ((Activity) getContext()).startActivityForResult(intent, 5680);
    }

    public Widget getWidget() {
        return widget;
    }

    /**
     * Stores the pagination flag and panel, sets the pin glyph from the pinned state and shows the
     * panel name per KaUtility. It runs the onboarding helper 500 ms later, then loads with
     * fetchFromNetwork false so a cached panel can be shown without a request.
     */
    public void setWidget(Widget widget, boolean isRequired, PanelLevelData panelLevelData) {
        isPaginationRequired = isRequired;
        panelData = panelLevelData;
        this.widget = widget;
        pin_view.setText(widget.isPinned() ? getResources().getString(R.string.icon_31) : getResources().getString(R.string.icon_32));
        panel_name_view.setText(KaUtility.getPanelFormatedName(widget.getPname()));
        panel_name_view.setVisibility(KaUtility.isTitleAndPanelNameMatch(widget.getPname(), name));
        title.setText(widget.getTitle());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Utility.setRecyclerViewTempForOnboard(recycler_announcements, widget.getId());
            }
        }, 500);
        getAnnouncementsFromService(null, false, false);
    }

    /**
     * A new Timer is made each time, since stopTimerTask cancels the old one and a cancelled Timer
     * cannot be reused. Interval is in seconds: "60" gives a first run after 3000 ms and then one
     * every 60000 ms. A null interval schedules nothing, and a non-numeric one throws
     * NumberFormatException.
     */
    public void startTimer() {
        if (isFirstTime) return;
        timer = new Timer();
        // Set the schedule function
        initializeTimerTask();
        if (widget.getRefreshInterval() != null)
            timer.schedule(timerTask, 3000, Long.parseLong(widget.getRefreshInterval()) * 1000); // delay*1000 makes the task to run every "RefreshInterval"
    }

    /**
     * Nulling the timer makes repeat calls do nothing.
     */
    public void stopTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * run executes on the Timer's own thread, so it posts to handler; fetchFromNetwork true skips
     * the cache so each tick hits the network.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        getAnnouncementsFromService(null, false, true);
                    }
                });
            }
        };
    }


    /**
     * Three modes: append adds rows after the current ones, replace swaps in the list and
     * re-attaches the adapter, and the presence mode inserts new items at the top of the adapter's
     * list. Example append: 5 shown plus 5 new notifies an insert of 5 rows at position 5.
     */
    private void result(ArrayList<AnnoucementResModel> paramArrayList, boolean append) {
        linear_progress.setVisibility(GONE);

        if (!isFromPresence) {
            if (append) {
                int pos = announcementAdapter.getItemCount();
                announcementAdapter.addAllItems(paramArrayList);
                announcementAdapter.notifyItemRangeInserted(pos, paramArrayList.size());

            } else {
                announcementAdapter.setData(paramArrayList);
                recycler_announcements.setAdapter(announcementAdapter);
                announcementAdapter.notifyDataSetChanged();
            }
        } else {
            // The presence mode changes the adapter's own list in place (or sets it when none
            // exists), signals a change at row 0 only, and clears the stored notification ids.
            ArrayList<AnnoucementResModel> data = announcementAdapter.getData();
            if (data == null)
                announcementAdapter.setData(paramArrayList);
            else
                data.addAll(0, paramArrayList);
            recycler_announcements.setAdapter(announcementAdapter);
            announcementAdapter.notifyItemChanged(0);
            NotificationUtils.clearAnnouncementList();
            isFromPresence = false;
        }

        // Pin clicks do nothing until a first result arrives, and each result sets the listener
        // again. A successful call flips the local pinned state and redraws the pin for this
        // panel's id; a failure shows a no-internet or generic toast depending on connectivity.
        pin_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KaRestAPIHelper.actionPinnAndUnPinn(authData.accessToken, userData.getId(), widget, panelData, new PinUnPinnCallBack() {
                    @Override
                    public void success() {
                        widget.setPinned(!widget.isPinned());
                        KaUtility.setPinnedViewState(context, widget.isPinned(), pin_view, panelData.get_id());
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (!Utils.isNetworkAvailable(context)) {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.no_internet_connection));
                        } else {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.oops));
                        }
                    }
                });
            }
        });

        // View more appears only with more than 3 items, for example 4, and when the enum allows
        // it. The full list and a hook go to the full view: resp's hook when it has one, else the
        // widget's, with "viewmore" true only in the first case.
        if (announcementAdapter.getData() != null && announcementAdapter.getData().size() > 3 && Utility.isViewMoreVisible(widgetViewMoreEnum)) {
            view_more.setVisibility(VISIBLE);
            view_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), AnnouncementFullView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ANNOUNCEMNT_DATA", announcementAdapter.getData());
                    bundle.putSerializable("hook", (resp != null && resp.getHook() != null) ? resp.getHook() : widget.getHook());
                    bundle.putBoolean("viewmore", (resp != null && resp.getHook() != null) ? true : false);
                    intent.putExtra("ANNOUNCEMNT_DATA", bundle);
                    ((Activity) getContext()).startActivity(intent);
                }
            });
        } else {
            view_more.setVisibility(GONE);
        }

    }

    /**
     * Clears the list and shows a no-internet or generic message with a matching drawable, chosen
     * by the current connection, and hides view more.
     */
    private void failure() {
        linear_progress.setVisibility(GONE);
        String err_msg;
        Drawable drawable;
        if (!NetworkUtility.isNetworkConnectionAvailable(getContext())) {
            err_msg = getResources().getString(R.string.no_internet_connection);
            drawable = getResources().getDrawable(R.drawable.no_internet);

        } else {
            err_msg = getResources().getString(R.string.oops);
            drawable = getResources().getDrawable(R.drawable.oops_icon);
        }
        announcementAdapter.setData(null);
        announcementAdapter.setMessage(err_msg, drawable);
        recycler_announcements.setAdapter(announcementAdapter);
        view_more.setVisibility(GONE);
        announcementAdapter.notifyDataSetChanged();
    }

    /**
     * The cache is used only for a plain load: not a presence load, not forced to the network, not
     * a page, and only when the entry is an AnnouncementPanelNewResponse. A cache hit also clears
     * isFirstTime, so the timer can start on the next attach.
     */
    private void getAnnouncementsFromService(AnnouncementPanelNewResponse response, boolean isPagination, boolean fetchFromNetwork) {

        if (fetching) return;
        /**
         * Checking If data is available in lru cache for this panel
         * then need to update widgets using lru cache
         */
        if (PanelDataLRUCache.getInstance().getEntry(name) != null && !isFromPresence && !fetchFromNetwork && !isPagination
                && PanelDataLRUCache.getInstance().getEntry(name) instanceof AnnouncementPanelNewResponse) {
            resp = (AnnouncementPanelNewResponse) PanelDataLRUCache.getInstance().getEntry(name);
            hasMore = resp.getHasMore();
            result((ArrayList) resp.getElements(), false);
            isFirstTime = false;
            return;
        }
        linear_progress.setVisibility(VISIBLE);

        if (!isFromPresence) {
            String api;
            Object body;
            Map<String, String> param;
            // Pages after the first take api, body and params from the previous response's hook;
            // every other load uses the widget's hook.
            if (response != null && isPagination) {
                api = response.getHook().getApi();
                body = response.getHook().getBody();
                param = AppUtils.getMapObject(response.getHook().getParams());
            } else {
                api = widget.getHook().getApi();
                body = widget.getHook().getBody();
                param = AppUtils.getMapObject(widget.getHook().getParams());
            }
            // Set here, before the enqueue, and cleared in both callbacks.
            fetching = true;
            KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getRecentAnnoucementPanel(Utils.ah(authData.getAccessToken()),
                    api, param, body), new Callback<AnnouncementPanelNewResponse>() {
                @Override
                public void onResponse(Call<AnnouncementPanelNewResponse> call, Response<AnnouncementPanelNewResponse> response) {
                    // A missing body or an empty element list is shown as an empty panel, and the
                    // current items are cleared, unless it answers a page request.
                    if (response != null && response.isSuccessful() && response.body() != null && response.body().getElements() != null && response.body().getElements().size() > 0) {
                        resp = response.body();
                        hasMore = resp.getHasMore();
                        // Only first pages are cached, so the cache entry for this panel always
                        // holds page one.
                        if (!isPagination)
                            PanelDataLRUCache.getInstance().putEntry(name, resp);
                        result((ArrayList) resp.getElements(), isPagination);
                    } else if (isPagination) {
                        linear_progress.setVisibility(GONE);
                        hasMore = false;
                    } else {
                        linear_progress.setVisibility(GONE);
                        announcementAdapter.setData(null);
                        recycler_announcements.setAdapter(announcementAdapter);
                        announcementAdapter.notifyDataSetChanged();
                    }

                    fetching = false;
                }

                @Override
                public void onFailure(Call<AnnouncementPanelNewResponse> paramAnonymousCall, Throwable paramAnonymousThrowable) {
                    failure();
                    fetching = false;
                }
            });
        } else {

            // Sends the ids collected by NotificationUtils under "knowledgeIds" to the resolve
            // endpoint with type "announcement"; the results go through result's presence mode.
            Map<String, Object> params = new HashMap<>();
            params.put("knowledgeIds", NotificationUtils.getAnnouncementList().toArray(new String[NotificationUtils.getAnnouncementList().size()]));

            KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().resolveAnnouncement(Utils.ah(authData.getAccessToken()), userData.getId(), "announcement", params), new Callback<ArrayList<AnnoucementResModel>>() {
                @Override
                public void onResponse(Call<ArrayList<AnnoucementResModel>> call, Response<ArrayList<AnnoucementResModel>> response) {
                    // Like the panel path, this path checks for a null body before reading its
                    // size.
                    if (response != null && response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        result(response.body(), false);
                    } else {
                        linear_progress.setVisibility(GONE);
                        announcementAdapter.setData(null);
                        recycler_announcements.setAdapter(announcementAdapter);
                        announcementAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<AnnoucementResModel>> paramAnonymousCall, Throwable paramAnonymousThrowable) {
                    failure();
                }
            });
        }
    }

    /**
     * Read once from init; authData supplies the access token for every request and for pinning.
     */
    private void getUserData() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }


    /**
     * Of the helper callbacks, only knowledgeItemClicked acts here; the others have empty bodies.
     */
    @Override
    public void welcomeSummaryItemClick(WelcomeChatSummaryModel item) {

    }

    @Override
    public void emailItemClicked(String itemId, HashMap<String, String> data) {

    }

    @Override
    public void takeNotesNavigation(BaseCalenderTemplateModel model) {

    }

    @Override
    public void calendarItemClicked(String itemId, BaseCalenderTemplateModel model) {

    }

    @Override
    public void calendarContactItemClick(ContactViewListModel itemId) {

    }

    @Override
    public void meetingNotesNavigation(Context context, String itemId, String notesList) {

    }

    @Override
    public void navigationToDialAndJoin(String meetingId, String meetingPassword) {

    }

    @Override
    public void driveItemClicked(BotCaourselButtonModel btnModel) {

    }

    @Override
    public void tasksSelectedOrDeselected(boolean isSelected) {

    }

    @Override
    public void widgetItemSelected(boolean isSelected, int positionType) {

    }

    @Override
    public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements childList, String items) {

    }

    @Override
    public void meetingWidgetViewMoreVisibility(boolean isVisible) {

    }

    /**
     * Opens the detail screen from the item's bundle, then asks the listener, if set, to refresh
     * item 0.
     */
    @Override
    public void knowledgeItemClicked(Bundle bundleObj, boolean isViewMoreItem) {
        KaUtility.launchViewDetailsActivity((Activity) getContext(), bundleObj, false);
        if (listener != null)
            listener.updateItemToRefresh(0);
    }

    /**
     * Forces a network load. If a panel request is in flight the load returns at once, but the
     * presence flag stays set and applies to the next load.
     */
    public void onEventMainThread(NewAnnouncementEvent data) {
        isFromPresence = data.isFromPresence();
        getAnnouncementsFromService(null, false, true);
    }

    /**
     * Refresh timer and event registration last only while attached; detaching cancels the timer
     * and unregisters, so events and ticks stop reaching a removed card.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
        KoreEventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimerTask();
        KoreEventCenter.unregister(this);
    }

    /**
     * When connectivity returns, the panel reloads from the network, skipping the cache.
     */
    public void onEvent(NetworkEvents.NetworkConnectivityEvent paramNetworkConnectivityEvent) {
        if ((paramNetworkConnectivityEvent != null) && (paramNetworkConnectivityEvent.isNetworkConnectivity()))
            getAnnouncementsFromService(null, false, true);
    }

    /**
     * Skips empty messages and a null context.
     */
    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg) && context != null)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
