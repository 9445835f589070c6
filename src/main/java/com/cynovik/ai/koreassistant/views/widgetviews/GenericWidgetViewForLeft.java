/*
 * Shows one side-panel widget inside a RecyclerView, either a task list (type 10) or a file list
 * (type 1), with data fetched from the page filter's hook URL. Results are cached in
 * PanelDataLRUCache under the widget name plus page title, and a cached entry is rendered without
 * a request unless a refresh is asked for. Loads run on an io thread with RxJava and are rendered
 * on the main thread, where a new adapter replaces the old one, except when a further task page is
 * appended. While attached, the view listens on KoreEventCenter and may run a repeating timer, and
 * both trigger refresh loads. Scrolling to the end of a task list can request the next page from
 * the hook held in the last response.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.FullViewActivity;
import com.cynovik.ai.koreassistant.activities.KaTaskDetailsActivity;
import com.cynovik.ai.koreassistant.events.NewWidgetUpdateEvent;
import com.cynovik.ai.koreassistant.events.RefreshMeetingEvent;
import com.cynovik.ai.koreassistant.models.WUpcomingFilesModel;
import com.cynovik.ai.koreassistant.models.WUpcomingTasksModel;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.WidgetDataLoader;
import com.cynovik.korelib.events.OnTokenExpired;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kore.botssdk.adapter.WidgetKoraFilesRecyclerAdapter;
import kore.botssdk.adapter.WidgetKoraTasksListAdapter;
import kore.botssdk.application.AppControl;
import kore.botssdk.cache.PanelDataLRUCache;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.listener.TaskDetailsClickListener;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.Filter;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.models.WidgetTaskTemplateResponse;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utility;
import kore.botssdk.utils.Utils;
import kore.botssdk.utils.WidgetViewMoreEnum;
import kore.botssdk.view.viewUtils.DimensionUtil;

public class GenericWidgetViewForLeft extends LinearLayout implements VerticalListViewActionHelper {
    private View rootView;
    private RecyclerView autoExpandListView;
    private ProgressBar linear_progress;
    /**
     * Selects what this widget shows: 10 loads tasks and 1 loads files, and any other value loads
     * nothing.
     */
    private int viewType;
    private Filter mPage;
    private WidgetKoraTasksListAdapter upComingTasksListAdapter;
    private WidgetKoraFilesRecyclerAdapter koraFilesRecyclerAdapter;
    UserData userData;
    private AuthData authData;
    private float dp1 = 0;
    /**
     * Set while a task request is in flight, so that a refresh or scroll-triggered load is dropped
     * rather than run in parallel; the files path never sets it.
     */
    private boolean fetching;
    private String name;
    private TextView view_more;
    /**
     * Copied from the latest task response, and the scroll listener only asks for another page
     * while this is true.
     */
    boolean hasMore;
    LinearLayoutManager layoutManager;
    /**
     * The most recent task response; its hook supplies the URL, body and params for the next page.
     */
    WUpcomingTasksModel modelForPagination;
    /**
     * Created on the constructing thread, normally the UI thread, so timer ticks posted here reach
     * the views on that thread.
     */
    final Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;
    /**
     * Cleared only when tasks are rendered from the cache, and startTimer does nothing until that
     * has happened.
     */
    private boolean isFirstTime = true;
    /**
     * Refresh period in seconds, as decimal text; only the eight-argument constructor sets it.
     */
    private String refreshTime;
    String rootId;boolean isPaginationRequired;
    WidgetViewMoreEnum widgetViewMoreEnum;

    public RecyclerView getRecyclerObj() {
        return autoExpandListView;
    }

    /**
     * This constructor and the next leave refreshTime, rootId and widgetViewMoreEnum null and
     * isPaginationRequired false, so those widgets never page.
     */
    public GenericWidgetViewForLeft(Context context, AttributeSet attrs, int defStyle, Filter page, int typeToLoad, String name) {
        super(context, attrs, defStyle);
        init(page, typeToLoad, name);
    }

    public GenericWidgetViewForLeft(Context context, AttributeSet attrs, Filter page, int typeToLoad, String name) {
        super(context, attrs);
        init(page, typeToLoad, name);
    }

    /**
     * The fields are assigned before init because init reads them, either right away
     * (widgetViewMoreEnum on the load path) or in callbacks (rootId, isPaginationRequired).
     */
    public GenericWidgetViewForLeft(Context context, Filter page, int typeToLoad, String title, String refreshTime, String id, boolean isPaginationRequired, WidgetViewMoreEnum widgetViewEnum) {
        super(context);
        this.refreshTime = refreshTime;
        this.rootId = id;
        this.isPaginationRequired = isPaginationRequired;
        this.widgetViewMoreEnum = widgetViewEnum;
        init(page, typeToLoad, title);
    }


    private void init(Filter page, int typeToLoad, final String name) {
        LayoutInflater li = LayoutInflater.from(getContext());
        // Inflates with attachToRoot true, so the returned view is this layout and every lookup
        // below searches its new children.
        View view = li.inflate(R.layout.generic_widget_view, this, true);
        rootView = view.findViewById(R.id.item_view_root);
        autoExpandListView = view.findViewById(R.id.item_list);
        layoutManager = new LinearLayoutManager(getContext());
        autoExpandListView.setLayoutManager(layoutManager);
        linear_progress = view.findViewById(R.id.linear_progress);

        viewType = typeToLoad;
        mPage = page;
        this.name = name;
        view_more = view.findViewById(R.id.view_more);
        // Runs after 500 ms on the constructing thread's looper, keyed by the page id joined with
        // rootId.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.setRecyclerViewTempForOnboard(autoExpandListView, page.getId() + rootId);
            }
        }, 500);

        // The "view more" action opens FullViewActivity with the current adapter's data serialized
        // to JSON by Gson. Tasks also send their multi-actions and, when present, the hook API, so
        // the full view can work on the same list.
        view_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == viewType) {
                    Intent intent = new Intent(getContext(), FullViewActivity.class);
                    intent.putExtra("template_type", "files_search_carousel_widget");
                    intent.putExtra("FROM_WIDGET", true);
                    intent.putExtra("title_name", name);
                    intent.putExtra("data", new Gson().toJson(koraFilesRecyclerAdapter.getData()));
                    getContext().startActivity(intent);
                } else if (10==viewType) {
                    Intent intent = new Intent(getContext(), FullViewActivity.class);
                    intent.putExtra("template_type", "task_list_full_preview_widget");
                    intent.putExtra("FROM_WIDGET", true);
                    intent.putExtra("title_name", name);
                    intent.putExtra("data", new Gson().toJson(upComingTasksListAdapter.getData()));
                    intent.putExtra("multi_actions", new Gson().toJson(upComingTasksListAdapter.getMultiActions()));
                    if (upComingTasksListAdapter.getApi() != null) {
                        intent.putExtra("tasks_widgets_url", upComingTasksListAdapter.getApi());
                    }
                    getContext().startActivity(intent);
                }
            }
        });

        AppControl.getInstance().getDimensionUtil();
        // The cast truncates before storing back into a float, so a density of 2.75 becomes 2.0.
        dp1 = (int) DimensionUtil.dp1;
        // Must run before the first load, because both loaders read authData for the access token.
        getUserData();
        loadDataBasedOnWidgetType(false);
        // Paging is checked when the scroll state changes. The end is reached when the visible
        // count plus the first visible position covers the total: with 4 visible, the first at
        // position 6 and 10 items in all, 4 + 6 >= 10 loads the next page. A position of -1
        // (nothing laid out) is excluded.
        autoExpandListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (hasMore&&isPaginationRequired) {
                    if (!fetching) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (pastVisiblesItems >= 0 && viewType==10&&modelForPagination!=null)
                                loadUpcomingTaskData(true, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Schedules periodic refreshes, the first after 3 seconds and then every refreshTime seconds
     * ("60" gives 60000 ms). Parsing fails if refreshTime is not numeric, and Timer rejects a
     * period of zero or less.
     */
    public  void startTimer(){
        if(isFirstTime) return;
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 3000, Long.parseLong(refreshTime)*1000);
    }

    /**
     * Called on detach. Nulling the timer means the next attach builds a fresh one, since a
     * cancelled Timer cannot be scheduled again.
     */
    public void stopTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The task runs on the Timer's own thread, so it posts to the handler to do the load and touch
     * the views on the handler's thread.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        loadDataBasedOnWidgetType(true);
                    }
                });
            }
        };
    }


    /**
     * Uses the viewType field; the overload below takes the type as a parameter instead, which
     * shadows the field.
     */
    private void loadDataBasedOnWidgetType(boolean isRefresh){
        switch (viewType){
            case 10 :
                loadUpcomingTaskData(isRefresh,false);
                break;
            case 1:
                loadFilesData(isRefresh);
                break;
        }
    }

    /**
     * Only called when an event's widget id already equals viewType, so in practice it picks the
     * same branch as the field-based version.
     */
    private void loadDataBasedOnWidgetType(int viewType,boolean isRefresh){
        switch (viewType){
            case 10 :
                loadUpcomingTaskData(isRefresh,false);
                break;
            case 1:
                loadFilesData(isRefresh);
                break;
        }
    }

    /**
     * When not refreshing and an entry is cached, it renders from the cache without showing
     * progress, and it leaves hasMore and modelForPagination as they were. Any other call,
     * including every load-more call since they pass isRefresh true, goes to the network.
     */
    private void loadUpcomingTaskData(boolean isRefresh,boolean isLoadMore) {
        if (PanelDataLRUCache.getInstance().getEntry(name + mPage.getTitle()) != null && !isRefresh) {
            afterUCTasksDataLoad((WUpcomingTasksModel) PanelDataLRUCache.getInstance().getEntry(name + mPage.getTitle()),false);
            isFirstTime = false;
            return;
        }

        // The guard comes after the cache check, so a cached render still happens while a request
        // is running.
        if (fetching){
            return;
        }
        progressBarVisblity(true);
        String url = "";
        Object obj = "";
        String params = "";
        // A next page uses the hook of the last response; otherwise the request starts from the
        // page filter's own hook.
        if(isLoadMore&&modelForPagination!=null&&modelForPagination.getHook()!=null){
            url = modelForPagination.getHook().getApi();
            obj = modelForPagination.getHook().getBody();
            params = modelForPagination.getHook().getParams();
        }else {
            url = mPage.getHook().getApi();
            obj = mPage.getHook().getBody();
            params = mPage.getHook().getParams();
        }
        Map<String, String> objParams = AppUtils.getMapObject(params);
        // Set just before subscribing, and cleared in onError or onNext, so a request that
        // completes without emitting leaves it set.
        fetching = true;
        WidgetDataLoader.loadTasksAssignedToYou(url,Utils.ah(authData.getAccessToken()),objParams,obj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WUpcomingTasksModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Replaces the list with an empty adapter that shows either the offline
                    // message or the generic error, depending on connectivity at the time of
                    // failure. "View more" is hidden, and on a failed next page the rows already
                    // loaded are dropped too.
                    @Override
                    public void onError(Throwable e) {
                        fetching = false;
                        progressBarVisblity(false);
                        String message = "";
                        Drawable drawable = null;
                        if (!NetworkUtility.isNetworkConnectionAvailable(getContext())){
                            drawable = getResources().getDrawable(R.drawable.no_internet);
                            message = getResources().getString(R.string.no_internet_connection);
                        } else{
                            drawable = getResources().getDrawable(R.drawable.oops_icon);
                            message = getResources().getString(R.string.oops);
                        }
                        upComingTasksListAdapter = new WidgetKoraTasksListAdapter(getContext(),null,null,true,false);
                        upComingTasksListAdapter.setOnTaskDetailsClickListener(new TaskDetailsClickListener() {
                            @Override
                            public void onTaskClick(String taskId) {
                                openTaskDetailsScreen(taskId);
                            }
                        });
                        upComingTasksListAdapter.setVerticalListViewActionHelper(GenericWidgetViewForLeft.this);
                        view_more.setVisibility(GONE);
                        upComingTasksListAdapter.setData(null);
                        upComingTasksListAdapter.setMessage(message,drawable);
                        autoExpandListView.setAdapter(upComingTasksListAdapter);
                        upComingTasksListAdapter.notifyDataSetChanged();
                    }

                    // Caches and records the response before rendering. Every page, including
                    // appended ones, overwrites the same cache key, so the entry holds the page
                    // that arrived last.
                    @Override
                    public void onNext(WUpcomingTasksModel model) {
                        fetching = false;
                        PanelDataLRUCache.getInstance().putEntry(name + mPage.getTitle(), model);
                        modelForPagination = model;
                        hasMore = model.isHasMore();
                        afterUCTasksDataLoad(model,isLoadMore);
                    }

                    @Override
                    public void onComplete() {
                        progressBarVisblity(false);
                    }
                });
    }


    /**
     * A fresh load builds a new adapter that previews 3 rows. "View more" shows only when there
     * are more than 3 elements and widgetViewMoreEnum allows it, so 4 tasks show it and 3 do not.
     */
    private void afterUCTasksDataLoad(WUpcomingTasksModel model,boolean dataAppending){
        WidgetTaskTemplateResponse responseObj = new WidgetTaskTemplateResponse();
        responseObj.setTaskData((ArrayList) model.getElements());
        if (!dataAppending) {
            upComingTasksListAdapter = new WidgetKoraTasksListAdapter(getContext(), responseObj, model.getMultiActions(), true, false);
            upComingTasksListAdapter.setOnTaskDetailsClickListener(new TaskDetailsClickListener() {
                @Override
                public void onTaskClick(String taskId) {
                    openTaskDetailsScreen(taskId);
                }
            });
            upComingTasksListAdapter.setNodata_meesage(model.getPlaceholder());
            upComingTasksListAdapter.setPreviewLength(3);
            upComingTasksListAdapter.setUserId(userData != null ? userData.getId() : null);
            upComingTasksListAdapter.setViewMoreEnum(widgetViewMoreEnum);
            upComingTasksListAdapter.setVerticalListViewActionHelper(this);
            upComingTasksListAdapter.setExpanded(false);
            if (model != null && model.getHook() != null) {
                upComingTasksListAdapter.setApi(model.getHook());
            }
            autoExpandListView.setAdapter(upComingTasksListAdapter);
            upComingTasksListAdapter.setFrom_widget(true);
            upComingTasksListAdapter.notifyDataSetChanged();


            if (model.getElements().size() > 3 && Utility.isViewMoreVisible(widgetViewMoreEnum)) {
                view_more.setVisibility(View.VISIBLE);
            } else {
                view_more.setVisibility(GONE);
            }
        }else {
            // Append the next page to the existing adapter
            int startPosition = upComingTasksListAdapter.getItemCount();
            upComingTasksListAdapter.addTaskTemplateModels((ArrayList) model.getElements());
            upComingTasksListAdapter.notifyItemRangeInserted(startPosition,model.getElements().size());
        }
    }

    /**
     * Follows the same cache-first rule as tasks, but has no in-flight guard and no paging, so a
     * refresh during a request starts a second one.
     */
    private void loadFilesData(boolean isRefresh) {
        if (PanelDataLRUCache.getInstance().getEntry(name + mPage.getTitle()) != null && !isRefresh) {
            afterFilesDataLoad((WUpcomingFilesModel) PanelDataLRUCache.getInstance().getEntry(name + mPage.getTitle()));
            return;
        }
        Map<String, String> params = AppUtils.getMapObject(mPage.getHook().getParams());
        progressBarVisblity(true);
        WidgetDataLoader.loadFilesCreatedByYou(mPage.getHook().getApi(), Utils.ah(authData.getAccessToken()),
                params, mPage.getHook().getBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WUpcomingFilesModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBarVisblity(false);
                        // Only this path turns a 410 or 401 error message into a token-expired
                        // event before showing the error state.
                        if (e.getMessage() != null && (e.getMessage().equalsIgnoreCase("410") || e.getMessage().equalsIgnoreCase("401"))) {
                            KoreEventCenter.post(new OnTokenExpired());
                        }
                        String message = "";
                        Drawable drawable = null;
                        if (!NetworkUtility.isNetworkConnectionAvailable(getContext())){
                            drawable = getResources().getDrawable(R.drawable.no_internet);
                            message = getResources().getString(R.string.no_internet_connection);
                        } else{
                            drawable = getResources().getDrawable(R.drawable.oops_icon);
                            message = getResources().getString(R.string.oops);
                        }
                        view_more.setVisibility(GONE);
                        koraFilesRecyclerAdapter = new WidgetKoraFilesRecyclerAdapter(null, getContext());
                        koraFilesRecyclerAdapter.setMessage(message,drawable);
                        autoExpandListView.setAdapter(koraFilesRecyclerAdapter);
                        koraFilesRecyclerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(WUpcomingFilesModel model) {
                        PanelDataLRUCache.getInstance().putEntry(name + mPage.getTitle(), model);
                        afterFilesDataLoad(model);
                    }

                    @Override
                    public void onComplete() {
                        progressBarVisblity(false);
                    }
                });
    }

    /**
     * An empty or null element list shows the model's placeholder text without an icon. "View
     * more" depends on the model's preview_length, not on the adapter's fixed preview of 3: 5
     * files with a preview length of 3 show it.
     */
    private void afterFilesDataLoad(WUpcomingFilesModel model) {
        koraFilesRecyclerAdapter = new WidgetKoraFilesRecyclerAdapter((ArrayList)model.getElements(),getContext());
        koraFilesRecyclerAdapter.setViewMoreEnum(widgetViewMoreEnum);
        if (model.getElements() == null || model.getElements().size() == 0) {
            koraFilesRecyclerAdapter.setMessage(model.getPlaceholder(), null);
        }
        koraFilesRecyclerAdapter.setPreviewlength(3);
        koraFilesRecyclerAdapter.setData((ArrayList)model.getElements());
        autoExpandListView.setAdapter(koraFilesRecyclerAdapter);
        koraFilesRecyclerAdapter.notifyDataSetChanged();
        if (model.getElements() != null && model.getElements().size() > model.getPreview_length() && Utility.isViewMoreVisible(widgetViewMoreEnum)) {
            view_more.setVisibility(View.VISIBLE);
        } else {
            view_more.setVisibility(GONE);
        }
    }

    private void getUserData() {
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }


    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the list does not shift when loading
     * starts or ends.
     */
    public void progressBarVisblity(boolean progress) {
        linear_progress.setVisibility(progress ? VISIBLE : INVISIBLE);
    }


    /**
     * Any new-widget update refreshes this widget, whatever its type.
     */
    public void onEventMainThread(final NewWidgetUpdateEvent event) {
        loadDataBasedOnWidgetType(true);
    }

    /**
     * Refreshes only when the event's widget id equals this view's type number.
     */
    public void onEventMainThread(final RefreshMeetingEvent event) {
        if (viewType == event.getwId()) {
            loadDataBasedOnWidgetType(event.getwId(),true);
        }
    }

    /**
     * Reloads when connectivity comes back, bypassing the cache; loss of connectivity is ignored.
     */
    public void onEvent(final NetworkEvents.NetworkConnectivityEvent event) {
        if (event != null) {
            if (event.isNetworkConnectivity()) {
                loadDataBasedOnWidgetType(true);
            }
        }
    }


    /**
     * Registering on attach and unregistering on detach limits event delivery and timer refreshes
     * to the time the view is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KoreEventCenter.register(this);
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimerTask();
        KoreEventCenter.unregister(this);
    }

    /**
     * Task-list clicks carry a task id in the bundle and open the details screen. Any other bundle
     * is passed to KaUtility, which requires this view's context to be an Activity.
     */
    @Override
    public void knowledgeItemClicked(Bundle bundle,boolean isFavClicked) {
        if(bundle != null && bundle.getBoolean("is_from_task_list", false)) {
            String taskId = bundle.getString("task_id");
            if (!TextUtils.isEmpty(taskId)) {
                openTaskDetailsScreen(taskId);
            }
        }else {
            KaUtility.launchViewDetailsActivity((Activity) getContext(),bundle,false);
        }
    }

    /**
     * An empty or null id is ignored, so a click with a missing id opens nothing.
     */
    private void openTaskDetailsScreen(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        Intent intent = new Intent(getContext(), KaTaskDetailsActivity.class);
        intent.putExtra("task_id",taskId);
        getContext().startActivity(intent);
    }

    /**
     * This widget shows only tasks and files, so this callback and the meeting, calendar, email
     * and other callbacks below have no work to do and are left empty.
     */
    @Override
    public void tasksSelectedOrDeselected(boolean isSelected) {

    }

    @Override
    public void meetingNotesNavigation(Context context, String meetingId, String notesData) {

    }

    @Override
    public void meetingWidgetViewMoreVisibility(boolean isVisible) {

    }

    @Override
    public void calendarItemClicked(String clickedItem, BaseCalenderTemplateModel meetingTemplateModel) {

    }

    @Override
    public void emailItemClicked(String msgId, HashMap params) {

    }

    @Override
    public void welcomeSummaryItemClick(WelcomeChatSummaryModel data) {

    }

    @Override
    public void navigationToDialAndJoin(String type, String data) {

    }

    @Override
    public void takeNotesNavigation(BaseCalenderTemplateModel calendarModel) {

    }

    @Override
    public void calendarContactItemClick(ContactViewListModel calendarModel) {

    }

    @Override
    public void widgetItemSelected(boolean isSelected, int pos) {

    }

	/**
	 * Knowledge-collection clicks also have no handling here; knowledge items are routed through
	 * knowledgeItemClicked instead.
	 */
	@Override
    public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements obj, String type) {

    }

    /**
     * Drive-item clicks are ignored as well; file rows in this widget do not call back through
     * this helper.
     */
    @Override
    public void driveItemClicked(BotCaourselButtonModel data) {

    }

}
