/*
 * Shows a card of calendar events fetched over the network for one widget, with a title, a pin
 * toggle and a "view more" link. The constructor inflates the layout and captures the stored auth
 * and user data, and setWidget then stores the widget and starts loadData. loadData subscribes to
 * the widget's API on an IO thread and delivers results on the main thread to afterDataLoad, which
 * regroups events by day and fills the adapter. Window detach cancels an in-flight load and marks
 * it for a retry on the next attach, so the two lifecycle hooks and loadData share loadDisposable
 * and reloadOnAttach.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.MeetingNotesDetailsActivity;
import com.cynovik.ai.koreassistant.activities.MeetingNotesFullViewActivity;
import com.cynovik.ai.koreassistant.interfaces.PinUnPinnCallBack;
import com.cynovik.ai.koreassistant.models.NotesDataResponse;
import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.ai.koreassistant.utils.WidgetDataLoader;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kore.botssdk.adapter.CalendarMeetingNotesAdapter;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.CalEventsTemplateModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utility;
import kore.botssdk.utils.Utils;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * A LinearLayout that acts as a list card; it implements the adapter's action helper so item taps
 * in the list call back into this view.
 */
public class CalendarViewFragment extends LinearLayout  implements VerticalListViewActionHelper {
    private RecyclerView notes_recycler;
    private ProgressBar calendar_progress;
    private LinearLayout legendLayout;
    private View view_more;
    Widget mWidget;
    WidgetViewMoreEnum widgetViewMoreEnum;
    private Context context;
    private AuthData authData;
    private UserData userData;
    private CalendarMeetingNotesAdapter mnAdapter;
    /**
     * Hook returned by the last successful response, passed on to the full-view screen so it can
     * fetch further pages.
     */
    private Widget.Hook hookToSend;
    private boolean hasMore;
    private PanelLevelData panelData;
    private TextView tvtitle,pin_view;
    /**
     * Subscription of the load currently running; loadData, onError and onComplete set it back to
     * null when a load finishes.
     */
    private Disposable loadDisposable;
    /**
     * Set only when a detach cancels a running load, so a reattach repeats exactly that
     * interrupted load.
     */
    private boolean reloadOnAttach;
    /**
     * Reads the cached session once; the pin action and each load reuse these values, so a later
     * token change is not picked up by this card.
     */
    private void getUserData() {
        authData= UserDataManager.getAuthData();
        userData= UserDataManager.getUserData();
    }

    private void loadData() {
        // View more stays hidden until afterDataLoad decides from the element count.
        view_more.setVisibility(View.GONE);
        mnAdapter = new CalendarMeetingNotesAdapter(getContext());
        mnAdapter.setFromWidget(true);
        mnAdapter.setWidgetEnum(widgetViewMoreEnum);
        // Serializes whatever the adapter holds at tap time, so the full-view screen starts from
        // the already loaded list.
        view_more.setOnClickListener(v -> {

            Gson gson = new Gson();
            Intent intent = new Intent(getContext(), MeetingNotesFullViewActivity.class);
            intent.putExtra("notes_data", gson.toJson(mnAdapter.getData()));
            intent.putExtra("title_name", mWidget.getTitle());
            intent.putExtra("tasks_widgets_url", hookToSend);
            intent.putExtra("has_more", hasMore);
            context.startActivity(intent);
        });
        calendar_progress.setVisibility(View.VISIBLE);
        // Requires setWidget to have stored a widget with a hook, since its API, params and body
        // drive the request.
        Map<String, Object> params = AppUtils.getMapObject(mWidget.getHook().getParams());
        Observable<NotesDataResponse> notesDataResponseObservable = WidgetDataLoader.loadNotesWidgetServiceData(mWidget.getHook().getApi(), Utils.ah(authData.getAccessToken()), params, mWidget.getHook().getBody());
        // Cancels any earlier request so two responses can't race to fill the same adapter.
        if (loadDisposable != null)
            loadDisposable.dispose();
        // A new explicit load supersedes any pending reattach reload.
        reloadOnAttach = false;
        notesDataResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NotesDataResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadDisposable = d;
            }

            @Override
            public void onNext(NotesDataResponse notesResponse) {
                afterDataLoad(notesResponse);
            }

            @Override
            public void onError(Throwable e) {
                // A failed stream ends here without onComplete, so the spinner is hidden here too.
                loadDisposable = null;
                calendar_progress.setVisibility(GONE);
                Drawable drawable;
                String message;
                // The message picks between the offline and generic error resources by checking
                // connectivity at the moment of failure.
                if (!NetworkUtility.isNetworkConnectionAvailable(getContext())) {
                    message = getResources().getString(R.string.no_internet_connection);
                     drawable = getResources().getDrawable(R.drawable.no_internet);
                } else {
                    message = getResources().getString(R.string.oops);
                     drawable = getResources().getDrawable(R.drawable.oops_icon);
                }
                mnAdapter.setMessage(message,drawable);
                // Clears the rows so the adapter shows the message and icon set just above.
                mnAdapter.setData(null);
                notes_recycler.setAdapter(mnAdapter);
                mnAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                // Normal end of the stream; clearing the handle keeps a later detach from flagging
                // a reload.
                loadDisposable = null;
                calendar_progress.setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a load that a detach cut short; a finished load is not repeated.
        if (reloadOnAttach) {
            reloadOnAttach = false;
            loadData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a still-running load is cancelled and flagged; with no load in flight, reattaching
        // does nothing.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
            reloadOnAttach = true;
        }
    }
    // Groups events by day in arrival order; the first event of each day is flagged to show the date.
    public ArrayList<CalEventsTemplateModel> sortEventList(ArrayList<CalEventsTemplateModel> carouselNotesModels) {
        ArrayList<CalEventsTemplateModel> notesModelList = new ArrayList<>();
        LinkedHashMap<String, ArrayList<CalEventsTemplateModel>> hashMap = new LinkedHashMap<>();
        if (carouselNotesModels != null) {
            for (CalEventsTemplateModel carouselNotesModel : carouselNotesModels) {
                // The start value is cast to long and turned into a day key; events whose keys
                // match share one group.
                String date = DateUtils.getNotesDay((long) carouselNotesModel.getDuration().getStart());
                ArrayList<CalEventsTemplateModel> notesModels = hashMap.get(date);
                if (notesModels == null) {
                    ArrayList<CalEventsTemplateModel> newList = new ArrayList<>();
                    // This mutates the passed-in model, so the flag stays set on that object.
                    // Example: Mon A, Tue B, Mon C gives Mon A, Mon C, Tue B with A and B flagged.
                    carouselNotesModel.setShowDate(true);
                    newList.add(carouselNotesModel);
                    hashMap.put(date, newList);
                } else {
                    notesModels.add(carouselNotesModel);
                    hashMap.put(date, notesModels);
                }
            }
        }
        // LinkedHashMap keeps keys in first-seen order, so days appear in the order their first
        // event arrived, not sorted by date.
        for (String key : hashMap.keySet()) {
            notesModelList.addAll(hashMap.get(key));
        }
        return notesModelList;
    }
    private void afterDataLoad(NotesDataResponse notesDataResponse) {
            if (notesDataResponse != null) {
                // Replaces adapter rows with the grouped list and keeps the paging hook and
                // has-more flag for the view more screen.
                mnAdapter.setData(sortEventList((ArrayList<CalEventsTemplateModel>) notesDataResponse.getElements()));
                hookToSend = notesDataResponse.getHook();
                hasMore = notesDataResponse.getHasMore();
            }
        // Registers this view as the handler for item taps before the adapter is attached to the
        // list.
        mnAdapter.setVerticalListViewActionHelper(this);
        if (notesDataResponse==null|| notesDataResponse.getElements()==null||notesDataResponse.getElements().size()==0) {
            mnAdapter.setMessage(notesDataResponse.getPlaceholder(),null);
        }
        notes_recycler.setAdapter(mnAdapter);
        mnAdapter.notifyDataSetChanged();
        // Example: five elements with an enum that allows view more shows the link; three elements
        // or fewer keep it hidden.
        if (notesDataResponse!=null&&notesDataResponse.getElements()!=null&&notesDataResponse.getElements().size()>3
        && Utility.isViewMoreVisible(widgetViewMoreEnum)){
            view_more.setVisibility(View.VISIBLE);
        }else {
            view_more.setVisibility(View.GONE);
        }
    }


    /**
     * Call only after construction, since it writes into views bound by initView; each call starts
     * a fresh load.
     */
    public void setWidget(Widget mWidget, PanelLevelData panelData) {
        this.panelData = panelData;
        this.mWidget = mWidget;
        tvtitle.setText(mWidget.getTitle());
        // The label text is chosen from two string resources by the widget's current pinned flag.
        pin_view.setText(mWidget.isPinned()? getContext().getResources().getString(R.string.icon_31):
                getContext().getResources().getString(R.string.icon_32));
        loadData();
    }

    /**
     * Views are bound and user data read here, before any widget is set, so setWidget can rely on
     * them.
     */
    public CalendarViewFragment(Context context, WidgetViewMoreEnum widgetViewMoreEnum) {
        super(context);
        this.context = context;
        this.widgetViewMoreEnum = widgetViewMoreEnum;
        initView();
    }

    @Override
    public void meetingNotesNavigation(Context context, String knowledgeID, String atendee) {
        Intent intent = new Intent(context, MeetingNotesDetailsActivity.class);
        intent.putExtra("knowledgeId", knowledgeID);
        context.startActivity(intent);
    }

    @Override
    public void knowledgeItemClicked(Bundle bundle, boolean newFolder) {

    }

    @Override
    public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements dataElements, String url) {

    }

    @Override
    public void navigationToDialAndJoin(String number, String pinNo) {

    }

    @Override
    public void calendarItemClicked(String accountUserID, BaseCalenderTemplateModel eventItem) {

    }


    @Override
    public void takeNotesNavigation(BaseCalenderTemplateModel baseCalenderTemplateModel) {

    }

    @Override
    public void meetingWidgetViewMoreVisibility(boolean visible) {

    }

    @Override
    public void welcomeSummaryItemClick(WelcomeChatSummaryModel welcomeChatSummaryModel) {

    }

    @Override
    public void calendarContactItemClick(ContactViewListModel contactViewListModel) {

    }

    @Override
    public void emailItemClicked(String emailuuid, HashMap<String, String> attachment) {

    }

    @Override
    public void widgetItemSelected(boolean selected, int pos) {

    }

    @Override
    public void tasksSelectedOrDeselected(boolean size) {

    }

    @Override
    public void driveItemClicked(BotCaourselButtonModel botCaourselButtonModel) {

    }

    public void initView() {
        // Attaching to this layout (true) means the returned view is this card itself, so lookups
        // below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.meeting_notes_calendar_view, this, true);
        // The card fills the width of the list it is in, like the other cards.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        notes_recycler = view.findViewById(R.id.notes_recycler);
        notes_recycler.setLayoutManager(new LinearLayoutManager(context));
        calendar_progress = view.findViewById(R.id.calendar_progress);
        view_more = view.findViewById(R.id.view_more);
        tvtitle=view.findViewById(R.id.tvtitle);
        pin_view=view.findViewById(R.id.pin_view);
        getUserData();
        legendLayout = view.findViewById(R.id.legendLayout);
        pin_view.setOnClickListener(view1 -> {
            // Sends the pin change for the current widget and panel; both come from setWidget, so
            // the tap relies on it having run.
            KaRestAPIHelper.actionPinnAndUnPinn(authData.accessToken, userData.getId(), mWidget, panelData, new PinUnPinnCallBack() {
                @Override
                public void success() {
                    // The local flag flips only after the server reports success, then the icon is
                    // redrawn for the new state.
                    mWidget.setPinned(!mWidget.isPinned());
                    KaUtility.setPinnedViewState(getContext(), mWidget.isPinned(), pin_view, panelData.get_id());
                }

                @Override
                public void failure(Throwable e) {
                    // Failure leaves the pinned flag unchanged and only shows a toast, chosen by
                    // whether a network is present.
                    if (!Utils.isNetworkAvailable(getContext())) {
                        ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.no_internet_connection));
                    } else {
                        ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.oops));
                    }
                }
            } );
        });
    }
    
}
