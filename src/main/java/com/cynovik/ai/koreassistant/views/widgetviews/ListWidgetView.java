/*
 * Shows one list widget as a view: a header with title, pin toggle, panel name and an optional
 * header control (button, image, menu, text or url), above a RecyclerView driven by a
 * ListWidgetAdapter. setWidget stores the widget, panel data and trigger phrase, fills the header
 * and calls loadData. loadData fetches the list through WidgetDataLoader on an IO thread and hands
 * the result to afterDataLoad on the main thread. The pending request lives in loadDisposable:
 * detaching cancels it and sets reloadOnAttach so the next attach restarts it, and a regained
 * network connection also reloads. The adapter calls back through the VerticalListViewActionHelper
 * methods, which start activities or post chat messages through KoreEventCenter.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.FullViewActivity;
import com.cynovik.ai.koreassistant.activities.MeetingNotesCreationActivity;
import com.cynovik.ai.koreassistant.activities.ViewMeetingDetailsActivity;
import com.cynovik.ai.koreassistant.interfaces.PinUnPinnCallBack;
import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.ai.koreassistant.utils.WidgetDataLoader;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kore.botssdk.activity.GenericWebViewActivity;
import kore.botssdk.adapter.ListWidgetAdapter;
import kore.botssdk.application.AppControl;
import kore.botssdk.dialogs.WidgetActionSheetFragment;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.events.EntityEditEvent;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.WCalEventsTemplateModel;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.models.Widget;
import kore.botssdk.models.WidgetListModel;
import kore.botssdk.utils.Constants;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utility;
import kore.botssdk.utils.Utils;
import kore.botssdk.utils.WidgetViewMoreEnum;
import kore.botssdk.view.viewUtils.DimensionUtil;
import kore.botssdk.view.viewUtils.LayoutUtils;
import kore.botssdk.view.viewUtils.MeasureUtils;

/**
 * The adapter is given this view through setVerticalListViewActionHelper in init, so item clicks
 * and view-more requests from the list arrive in the helper methods below.
 */
public class ListWidgetView extends ViewGroup implements VerticalListViewActionHelper {
    public RecyclerView list_widget_root_recycler;
    private View rootView;
    private float dp1;
    Context context;
    PanelLevelData panelData;
    private TextView pin_view;
    private TextView panel_name_view;
    private AuthData authData;
    private UserData userData;
    private Widget mWidget;
    public ProgressBar progress;
    public ImageView icon_image_load;
    public LinearLayout tvButtonParent;
    public TextView tvButton;
    public TextView tvUrl;
    public TextView tvText;
    public ImageView imgMenu;
    public View view_more;
    public TextView widget_header;
    public ImageView menu_btn;
    WidgetViewMoreEnum widgetViewMoreEnum;
    /**
     * Created once in init and reused for every load; each load result or error resets its data
     * and sets it on the recycler again.
     */
    private ListWidgetAdapter listWidgetAdapter = null;
    private String name;
    /**
     * Set by setWidget; buttonAction puts it before outgoing text when asked, and it is also
     * passed to the adapter and to the full view screen.
     */
    private String trigger;
    /**
     * Holds the subscription of the request in flight; it is non-null only from onSubscribe until
     * onError or onComplete, or until it is disposed.
     */
    private Disposable loadDisposable;
    /**
     * True only after a detach cancelled a pending load, so onAttachedToWindow knows to start it
     * again.
     */
    private boolean reloadOnAttach;

    /**
     * name is the skill name used for panel-name visibility, the adapter and header click
     * decisions; init runs here so every view field exists before setWidget writes to it.
     */
    public ListWidgetView(Context context, String name, WidgetViewMoreEnum widgetViewMoreEnum) {
        super(context);
        this.context = context;
        this.name = name;
        this.widgetViewMoreEnum = widgetViewMoreEnum;
        init();
    }

    public Widget getWidget() {
        return this.mWidget;
    }

    /**
     * Every later reload reads mWidget, panelData and trigger from the values stored here, so this
     * call supplies the widget for all loads of this view.
     */
    public void setWidget(Widget widget, PanelLevelData panelLevelData, String trigger) {
        this.mWidget = widget;
        this.panelData = panelLevelData;
        this.trigger = trigger;
        widget_header.setText(widget.getTitle());
        // The pin icon follows the widget's pinned flag: icon_31 when pinned, icon_32 when not.
        pin_view.setText(widget.isPinned()
                ? context.getResources().getString(R.string.icon_31)
                : context.getResources().getString(R.string.icon_32));
        panel_name_view.setText(KaUtility.getPanelFormatedName(this.mWidget.getPname()));
        // Visibility is worked out by KaUtility from the widget's panel name and this view's skill
        // name.
        panel_name_view.setVisibility(KaUtility.isTitleAndPanelNameMatch(widget.getPname(), name));
        // Starts the first fetch for the widget just stored.
        loadData(false);
    }

    /**
     * Read once during init; the pin click and loadData use these cached copies afterwards.
     */
    private void getUserData() {
        this.authData = UserDataManager.getAuthData();
        this.userData = UserDataManager.getUserData();
    }

    private void init() {
        // attachToRoot is true, so the inflated layout becomes a child of this ViewGroup, and
        // onMeasure and onLayout size and place it.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.list_widget_layout, this, true);
        this.rootView = inflate.findViewById(R.id.meeting_root_view);

        pin_view = (TextView) inflate.findViewById(R.id.pin_view);

        panel_name_view = inflate.findViewById(R.id.panel_name_view);
        icon_image_load = inflate.findViewById(R.id.icon_image_load);
        view_more = inflate.findViewById(R.id.view_more);
        menu_btn = inflate.findViewById(R.id.menu_meeting_btn);
        menu_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.list_widget_root_recycler = (RecyclerView) inflate.findViewById(R.id.upcoming_meeting_root_recycler);
        // The list scrolls vertically with one item per row.
        this.list_widget_root_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        pin_view.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Sends the pin or unpin request with the cached token and user id; the local
                // pinned flag flips and the icon updates only after the server reports success.
                KaRestAPIHelper.actionPinnAndUnPinn(authData.getAccessToken(), userData.getId(), mWidget, panelData, new PinUnPinnCallBack() {
                    @Override
                    public void success() {
                        mWidget.setPinned(!mWidget.isPinned());
                        KaUtility.setPinnedViewState(context, mWidget.isPinned(), pin_view, panelData.get_id());
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // On failure the toast text depends on connectivity: a no-internet message
                        // when offline, otherwise a generic error.
                        if (!Utils.isNetworkAvailable(context)) {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.no_internet_connection));
                        } else {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.oops));
                        }

                    }
                });
            }
        });

        view_more = inflate.findViewById(R.id.view_more);
        view_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serializes whatever the adapter holds now, so the full view shows the same items
                // that were loaded into this widget.
                String datalist = new Gson().toJson(listWidgetAdapter.getData());
                Intent intent = new Intent(getContext(), FullViewActivity.class);
                intent.putExtra("template_type", "list");
                intent.putExtra("title_name", mWidget.getTitle());
                intent.putExtra("TRIGGER_PHRASE", trigger);
                intent.putExtra("FROM_WIDGET", true);
                intent.putExtra("data", datalist);
                getContext().startActivity(intent);
            }
        });

        widget_header = inflate.findViewById(R.id.meeting_header);
        progress = inflate.findViewById(R.id.meeting_progress);
        AppControl.getInstance().getDimensionUtil();
        // The fraction of one dp is kept. For example, 2.625 stays 2.625.
        this.dp1 = DimensionUtil.dp1;
        // The type string given here is the one calendarItemClicked checks before opening meeting
        // details.
        listWidgetAdapter = new ListWidgetAdapter(getContext(), "calendar_events_widget");
        listWidgetAdapter.setSkillName(name);
        listWidgetAdapter.setFromWidget(true);
        listWidgetAdapter.setViewMoreEnum(widgetViewMoreEnum);
        listWidgetAdapter.setVerticalListViewActionHelper(this);

        // These header controls use ids from the SDK's resources; afterDataLoad switches which one
        // is visible.
        imgMenu = (ImageView) inflate.findViewById(kore.botssdk.R.id.icon_image);
        tvButton = (TextView) inflate.findViewById(kore.botssdk.R.id.tv_button);
        tvText = (TextView) inflate.findViewById(kore.botssdk.R.id.tv_text);
        tvUrl = (TextView) inflate.findViewById(kore.botssdk.R.id.tv_url);
        tvButtonParent = (LinearLayout) inflate.findViewById(kore.botssdk.R.id.tv_values_layout);
        getUserData();
    }


    /**
     * Registering here lets onEvent receive connectivity events while the view is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KoreEventCenter.register(this);
        // Restarts a load that detaching cancelled; the flag is cleared first so it runs only once
        // per detach.
        if (reloadOnAttach) {
            reloadOnAttach = false;
            loadData(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KoreEventCenter.unregister(this);
        // reloadOnAttach is set only if a load was still pending, so a load that already finished
        // is not repeated on reattach.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
            reloadOnAttach = true;
        }
    }

    // Stacks the visible children vertically.
    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int childCount = getChildCount();
        int measuredWidth = getMeasuredWidth();
        int cHeight = 0;
        for (int i4 = 0; i4 < childCount; i4++) {
            View childAt = getChildAt(i4);
            if (childAt.getVisibility() != GONE) {
                // Each visible child goes at x 0 and at y equal to the summed heights of the
                // visible children before it; with heights 40 and 120, the second child starts at
                // 40.
                LayoutUtils.layoutChild(childAt, 0, cHeight);
                cHeight += childAt.getMeasuredHeight();
            }
        }
    }

    /**
     * Only rootView is measured. Its width is forced to the parent's size less 2 dp, and its
     * height is unbounded; for a size of 1080 with dp1 of 2.625, the width is 1080 − 5.25 =
     * 1074.75, cut to 1074.
     */
    protected void onMeasure(int i, int i2) {
        int size = MeasureSpec.getSize(i);
        // Size 0 with mode 0 is an UNSPECIFIED spec, so rootView may grow as tall as its content.
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(0, 0);
        int paddingTop = getPaddingTop();
        int makeMeasureSpec2 = MeasureSpec.makeMeasureSpec((int) (((float) size) - (dp1 * 2.0f)), MeasureSpec.EXACTLY);
        MeasureUtils.measure(this.rootView, makeMeasureSpec2, makeMeasureSpec);
        // The width reported is rootView's measured width, not the parent's size; the height adds
        // this view's top and bottom padding around rootView.
        setMeasuredDimension(this.rootView.getMeasuredWidth(), paddingTop + this.rootView.getMeasuredHeight() + getPaddingBottom());
    }

    @Override
    public void calendarItemClicked(String t, BaseCalenderTemplateModel baseCalenderTemplateModel) {
        // Only items of the type this view gave its adapter are handled; others are ignored.
        if ("calendar_events_widget".equalsIgnoreCase(t)) {
            Intent intentToViewEventMeetingDetails;
            intentToViewEventMeetingDetails = new Intent(getContext(), ViewMeetingDetailsActivity.class);
            String datalist = new Gson().toJson(baseCalenderTemplateModel);
            intentToViewEventMeetingDetails.putExtra("data", datalist);
            intentToViewEventMeetingDetails.putExtra("fromMeetingWidget", true);
            // The model must be a WCalEventsTemplateModel because of this cast; it supplies the
            // text shown on the details screen.
            intentToViewEventMeetingDetails.putExtra("reqTextTodisplay", ((WCalEventsTemplateModel)baseCalenderTemplateModel).getData().getReqTextToDispForDetails());
            getContext().startActivity(intentToViewEventMeetingDetails);
        }
    }

    @Override
    public void meetingNotesNavigation(Context context, String t, String text) {

    }

    @Override
    public void navigationToDialAndJoin(String type, String value) {

        // type is matched ignoring case and must not be null. dial and url are handed to KaUtility
        // as a type/value map, meetingUrl opens an in-app web view titled with the app name, and
        // any other type does nothing.
        if (type.equalsIgnoreCase("dial")) {
            HashMap<String, Object> messageObj = new HashMap<String, Object>();
            messageObj.put("type", "dial");
            messageObj.put("dial", value);
            KaUtility.handleCustomActions(messageObj, getContext());
        } else if (type.equalsIgnoreCase("url")) {
            HashMap<String, Object> messageObj = new HashMap<String, Object>();
            messageObj.put("type", "url");
            messageObj.put("url", value);
            KaUtility.handleCustomActions(messageObj, getContext());
        } else if (type.equalsIgnoreCase("meetingUrl")) {
            Intent joinMeetingIntent = new Intent(getContext(), GenericWebViewActivity.class);
            joinMeetingIntent.putExtra("url", value);
            joinMeetingIntent.putExtra("header", getContext().getResources().getString(kore.botssdk.R.string.app_name));
            getContext().startActivity(joinMeetingIntent);
        }
    }

    @Override
    public void takeNotesNavigation(BaseCalenderTemplateModel baseCalenderTemplateModel) {
        // The model is passed as an extra unchanged, and, as in calendarItemClicked, it must be a
        // WCalEventsTemplateModel for the cast below.
        Intent notesIntent = new Intent(getContext(), MeetingNotesCreationActivity.class);
        notesIntent.putExtra("NOTES_DATA", baseCalenderTemplateModel);
        notesIntent.putExtra("reqTextTodisplay", ((WCalEventsTemplateModel) baseCalenderTemplateModel).getData().getReqTextToDispForDetails());
        getContext().startActivity(notesIntent);
    }

    @Override
    public void meetingWidgetViewMoreVisibility(boolean visibility) {
        if (view_more != null) {
            // View more is shown only when the adapter asks for it and the widget's view-more
            // setting allows it; otherwise it is hidden.
            view_more.setVisibility(visibility && Utility.isViewMoreVisible(widgetViewMoreEnum) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void tasksSelectedOrDeselected(boolean selectedLayoutVisibile) {

    }

    @Override
    public void widgetItemSelected(boolean selectedLayoutVisibile, int position) {

    }

    @Override
    public void driveItemClicked(BotCaourselButtonModel driveDataModel) {

    }

    @Override
    public void emailItemClicked(String t, HashMap emailMapData) {
    }

    @Override
    public void calendarContactItemClick(ContactViewListModel contactViewListModel){

    }
    @Override
    public void welcomeSummaryItemClick(WelcomeChatSummaryModel welcomeChatSummaryModel)
    {

    }

    /**
     * Receives connectivity events while registered between attach and detach; only a regained
     * connection reloads, and a lost connection is ignored.
     */
    public void onEvent(final NetworkEvents.NetworkConnectivityEvent networkConnectivityEvent) {
        if (networkConnectivityEvent != null) {
            if (networkConnectivityEvent.isNetworkConnectivity()) {
                loadData(true);
            }
        }
    }

    @Override
    public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements data, String t) {

    }

    @Override
    public void knowledgeItemClicked(Bundle kBundle, boolean isActionSheet) {

    }

    private void loadData(boolean isFromonEvent) {
        // A widget without a hook has nothing to fetch, so the progress bar is never shown in that
        // case.
        if(mWidget.getHook() == null) return;
        progress.setVisibility(VISIBLE);
        // Query parameters and body both come from the hook, and the token is derived from the
        // cached access token.
        Map queryParams = AppUtils.getMapObject(mWidget.getHook().getParams());
        String token = Utils.ah(authData.getAccessToken());

        String url = mWidget.getHook().getApi();
        // Any earlier request is cancelled first, so only the newest response can update the list.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        // The request runs on the IO scheduler and its callbacks on the main thread, because they
        // change views.
        WidgetDataLoader.loadListWidgetServiceData(url, token, queryParams, mWidget.getHook().getBody()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WidgetListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the disposable lets detach or the next loadData cancel this
                        // request.
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(WidgetListModel s) {
                        // The progress bar stays visible here; onComplete or onError hides it.
                        afterDataLoad(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadDisposable = null;
                        progress.setVisibility(GONE);
                        Drawable drawable;
                        String message;
                        if ("410".equalsIgnoreCase(e.getMessage())) {

                        } else if ("401".equalsIgnoreCase(e.getMessage())) {

                        }
                        // The error message and icon depend on connectivity: a no-internet pair
                        // when offline, otherwise the generic oops pair.
                        if (!NetworkUtility.isNetworkConnectionAvailable(getContext())) {
                            message = getResources().getString(R.string.no_internet_connection);
                            drawable = getResources().getDrawable(R.drawable.no_internet);
                        } else {
                            message = getResources().getString(R.string.oops);
                            drawable = getResources().getDrawable(R.drawable.oops_icon);
                        }
                        // The adapter is emptied and given the message and icon instead, view more
                        // is hidden, and the adapter is set again so the list redraws.
                        listWidgetAdapter.setWidgetData(null, trigger);
                        listWidgetAdapter.setMessage(message, drawable);
                        view_more.setVisibility(GONE);
                        list_widget_root_recycler.setAdapter(listWidgetAdapter);
                        listWidgetAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        loadDisposable = null;
                        progress.setVisibility(GONE);
                    }
                });
    }

    public void buttonAction(String text, boolean addTrigger) {
        if (text == null) return;
        if (text != null && (text.startsWith("tel:") || text.startsWith("mailto:"))) {
            if (text.startsWith("tel:")) {
                KaUtility.launchDialer(getContext(), text);
            } else if (text.startsWith("mailto:")) {
                String[] mailtoString = text.split(":");
                KaUtility.showEmailIntent((Activity)getContext(), mailtoString[1]);
            }
            return;
        }
        // Any other text is posted as a chat message with a JSON payload holding refresh true and
        // a request to scroll up.
        EntityEditEvent entityEditEvent = new EntityEditEvent();
        StringBuffer sb = new StringBuffer();
        sb.append("");
        HashMap<String, Object> messageObj = new HashMap<String, Object>();
        messageObj.put("refresh", true);
        // With addTrigger and a trigger set, the trigger and a space come first; trigger "show
        // meetings" and text "today" give "show meetings today".
        if (addTrigger && trigger != null)
            sb.append(trigger).append(" ");
        entityEditEvent.setMessage(sb.append(text).toString());
        entityEditEvent.setPayLoad(new Gson().toJson(messageObj));
        entityEditEvent.setScrollUpNeeded(true);
        KoreEventCenter.post(entityEditEvent);
    }

    /**
     * Works like the String overload, using the button's utterance as the text; a null button or a
     * null utterance sends nothing.
     */
    public void buttonAction(Widget.Button button, boolean addTrigger) {
        String text = button != null ? button.getUtterance() : null;
        if (text == null) return;
        if (text != null && (text.startsWith("tel:") || text.startsWith("mailto:"))) {
            if (text.startsWith("tel:")) {
                KaUtility.launchDialer(getContext(), text);
            } else if (text.startsWith("mailto:")) {
                String[] mailtoString = text.split(":");
                KaUtility.showEmailIntent((Activity)getContext(), mailtoString[1]);
            }
            return;
        }
        EntityEditEvent entityEditEvent = new EntityEditEvent();
        StringBuffer sb = new StringBuffer();
        sb.append("");
        HashMap<String, Object> messageObj = new HashMap<String, Object>();
        messageObj.put("refresh", true);
        if (addTrigger && trigger != null)
            sb.append(trigger).append(" ");
        entityEditEvent.setMessage(sb.append(text).toString());
        entityEditEvent.setPayLoad(new Gson().toJson(messageObj));
        entityEditEvent.setScrollUpNeeded(true);
        KoreEventCenter.post(entityEditEvent);
    }

    /**
     * Fills the header control first, then the list. Each header type hides the other header
     * controls and shows its own; an unknown type leaves them as they were.
     */
    private void afterDataLoad(WidgetListModel s) {
        widget_header.setText(mWidget.getTitle());
        if (s.getHeaderOptions() != null && s.getHeaderOptions().getType() != null) {
            switch (s.getHeaderOptions().getType()) {
                case "button":
                    icon_image_load.setVisibility(GONE);
                    imgMenu.setVisibility(GONE);
                    tvText.setVisibility(GONE);
                    tvUrl.setVisibility(GONE);
                    tvButtonParent.setVisibility(VISIBLE);
                    // The label is the button's title when present, otherwise the header text; an
                    // empty label hides the whole button row.
                    String text = s.getHeaderOptions().getButton() != null && s.getHeaderOptions().getButton().getTitle() != null ? s.getHeaderOptions().getButton().getTitle() : s.getHeaderOptions().getText();
                    if (!StringUtils.isNullOrEmpty(text)) tvButton.setText(text);
                    else tvButtonParent.setVisibility(GONE);
                    tvButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No trigger is added when a skill other than "Stellar" is selected
                            // and this view's name is empty or equals that skill; in every other
                            // case, including a "Stellar" or empty selection, the trigger is put
                            // first.
                            if (!Constants.SKILL_SELECTION.equalsIgnoreCase("Stellar") &&
                                    !TextUtils.isEmpty(Constants.SKILL_SELECTION) &&
                                    (StringUtils.isNullOrEmpty(name) || name.equalsIgnoreCase(Constants.SKILL_SELECTION))) {
                                buttonAction(s.getHeaderOptions().getButton(), false);
                            } else {
                                buttonAction(s.getHeaderOptions().getButton(), true);
                            }
                        }
                    });
                    break;
                case "image":
                    // Only the image view is made visible here; the other header controls keep
                    // their earlier visibility.
                    icon_image_load.setVisibility(VISIBLE);
                    // Without an image source, the icon stays visible but loads nothing and gets
                    // no click listener.
                    if (s.getHeaderOptions().getImage() != null && s.getHeaderOptions().getImage().getImage_src() != null) {
                        Picasso.get().load(s.getHeaderOptions().getImage().getImage_src()).into(icon_image_load);
                        icon_image_load.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!Constants.SKILL_SELECTION.equalsIgnoreCase("Stellar") &&
                                        !TextUtils.isEmpty(Constants.SKILL_SELECTION) &&
                                        (StringUtils.isNullOrEmpty(name) || name.equalsIgnoreCase(Constants.SKILL_SELECTION))) {
                                    // The tap sends the image's utterance, or its payload when
                                    // there is no utterance, or empty text when neither is set.
                                    buttonAction((s.getHeaderOptions().getImage().getUtterance() != null ? s.getHeaderOptions().getImage().getUtterance() : (s.getHeaderOptions().getImage().getPayload() != null ? s.getHeaderOptions().getImage().getPayload() : "")), false);
                                } else {
                                    buttonAction((s.getHeaderOptions().getImage().getUtterance() != null ? s.getHeaderOptions().getImage().getUtterance() : (s.getHeaderOptions().getImage().getPayload() != null ? s.getHeaderOptions().getImage().getPayload() : "")), true);
                                }
                            }
                        });
                    }
                    break;
                case "menu":
                    icon_image_load.setVisibility(GONE);
                    imgMenu.setVisibility(VISIBLE);
                    tvText.setVisibility(GONE);
                    tvButtonParent.setVisibility(GONE);
                    tvUrl.setVisibility(GONE);
                    imgMenu.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The action sheet opens only when the menu list has entries; the
                            // context must be a FragmentActivity for the cast.
                            if (s.getHeaderOptions() != null && s.getHeaderOptions().getMenu() != null && s.getHeaderOptions().getMenu().size() > 0) {
                                WidgetActionSheetFragment actionSheetFragment = new WidgetActionSheetFragment();
                                actionSheetFragment.setisFromFullView(false);
                                actionSheetFragment.setSkillName(name, trigger);
                                actionSheetFragment.setData(s, true);
                                actionSheetFragment.setVerticalListViewActionHelper(null);
                                actionSheetFragment.show(((FragmentActivity)getContext()).getSupportFragmentManager(), "add_tags");
                            }
                        }
                    });
                    break;
                case "text":
                    icon_image_load.setVisibility(GONE);
                    imgMenu.setVisibility(GONE);
                    tvText.setVisibility(VISIBLE);
                    tvText.setText(s.getHeaderOptions().getText());
                    tvButtonParent.setVisibility(GONE);
                    tvUrl.setVisibility(GONE);
                    break;
                case "url":
                    icon_image_load.setVisibility(GONE);
                    imgMenu.setVisibility(GONE);
                    tvText.setVisibility(GONE);
                    // The link text is the url's title, or the link itself when there is no title,
                    // and it is underlined over its whole length.
                    SpannableString spanString = new SpannableString(s.getHeaderOptions().getUrl().getTitle() != null ? s.getHeaderOptions().getUrl().getTitle() : s.getHeaderOptions().getUrl().getLink());
                    spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                    tvUrl.setText(spanString);
                    tvButtonParent.setVisibility(GONE);
                    tvUrl.setVisibility(VISIBLE);
                    tvUrl.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap opens the in-app web view only when a link is present.
                            if (s.getHeaderOptions().getUrl().getLink() != null) {
                                Intent joinMeetingIntent = new Intent(getContext(), GenericWebViewActivity.class);
                                joinMeetingIntent.putExtra("url", s.getHeaderOptions().getUrl().getLink());
                                joinMeetingIntent.putExtra("header", getContext().getResources().getString(kore.botssdk.R.string.app_name));
                                getContext().startActivity(joinMeetingIntent);
                            }
                        }
                    });
                    break;
            }
        }
        // A null or empty element list, or a login template, shows a placeholder state instead of
        // rows.
        if (s == null || s.getElements() == null || s.getElements().size() <= 0 || ("loginURL".equals(s.getTemplateType()))) {

            // A login template clears the rows and gives the adapter the login model so it can
            // show a login prompt.
            if (s != null && "loginURL".equals(s.getTemplateType())) {
                if (s != null) {
                    listWidgetAdapter.setWidgetData(null, trigger);
                    listWidgetAdapter.setLoginModel(s.getLoginModel());
                    list_widget_root_recycler.setAdapter(listWidgetAdapter);
                    listWidgetAdapter.setLoginNeeded(true);
                }
            } else {
                // With no elements, the adapter is cleared and the list redraws empty.
                listWidgetAdapter.setData(null);
                list_widget_root_recycler.setAdapter(listWidgetAdapter);
                listWidgetAdapter.notifyDataSetChanged();
            }
        } else {
            // View more is only ever turned on here, when there are more than three elements and
            // the setting allows it; five elements show it, three leave it as it was. onError is
            // what hides it.
            if (s.getElements() != null && s.getElements().size() > 3 && Utility.isViewMoreVisible(widgetViewMoreEnum)) {
                view_more.setVisibility(VISIBLE);
            }
            // The elements are copied into a new list for the adapter, and the preview length of 3
            // matches the view-more threshold above.
            listWidgetAdapter.setWidgetData(new ArrayList<>(s.getElements()), trigger);
            list_widget_root_recycler.setAdapter(listWidgetAdapter);
            listWidgetAdapter.setPreviewLength(3);
            listWidgetAdapter.notifyDataSetChanged();
        }
    }
}
