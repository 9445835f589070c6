/*
 * Shows a welcome header with weather plus a list of action rows, fetched through the hook of a
 * widget. setWidget stores the widget and calls loadData, which runs the hook's API call on an IO
 * thread and, on the main thread, maps the response into a WelcomeSummaryModel for populateData.
 * populateData binds that model, turns its action items into list rows and sets up the weather
 * icon and text. The running subscription is kept in loadDisposable: detaching disposes it and
 * sets reloadOnAttach, so the next attach fetches again. After the first load, success or failure,
 * a panel-state event is posted half a second later, and row taps come back through
 * welcomeSummaryItemClick.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.databinding.WelcomeChatSummaryWidgetBinding;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.WidgetDataLoader;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kore.botssdk.adapter.DissMissBaseSheet;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.events.SetStateOfPanel;
import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.ActionItem;
import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.Weather;
import kore.botssdk.models.WeatherWidgetModel;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.models.WelcomeSummaryModel;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.DialogCaller;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utility;
import kore.botssdk.utils.Utils;
import kore.botssdk.view.WelcomeSummaryRecyclerAdapter;

public class WelcomeSummaryWidgetView extends LinearLayout implements VerticalListViewActionHelper {

    private RecyclerView welcomeChatSummaryList;

    /**
     * Gets its rows from populateData and an error message from onError; it reaches the list
     * through data binding, not through setAdapter.
     */
    private WelcomeSummaryRecyclerAdapter myRecyclerViewAdapter;

    ProgressBar weather_progress;

    private AuthData authData;

    private Widget mWidget;
    private ComposeFooterInterface composeFooterInterface;
    /**
     * Created in init; every header, weather and visibility change goes through it.
     */
    private WelcomeChatSummaryWidgetBinding welcomeChatSummaryViewBinding;
    /**
     * Tracks which weather text is showing: true shows the description, false the temperature.
     * Each icon tap flips it, and a rebind keeps the current choice.
     */
    private boolean isWeatherDesc = true;
    /**
     * Stays true until the first delayed panel-state event has run.
     */
    private boolean isFirstTime;
    private String skillName;
    private Context context;
    private ImageView img_wether_icon;
    /**
     * Non-null only while a load is running; cleared on error, on completion and on detach.
     */
    private Disposable loadDisposable;
    /**
     * Set only when a detach cancels a running load; a finished or failed load leaves it false.
     */
    private boolean reloadOnAttach;

    /**
     * init runs before setWidget can be called, so the binding and adapter exist when loadData's
     * callbacks fire.
     */
    public WelcomeSummaryWidgetView(Context context, boolean isFirstTime, String skillName) {
        super(context);
        this.isFirstTime = isFirstTime;
        this.skillName = skillName;
        this.context = context;
        init();
    }

    public ComposeFooterInterface getComposeFooterInterface() {
        return composeFooterInterface;
    }

    public void setComposeFooterInterface(ComposeFooterInterface composeFooterInterface) {
        this.composeFooterInterface = composeFooterInterface;
    }

    /**
     * A null model hides the bound layout (GONE) and the weather icon (INVISIBLE) and clears the
     * bound info. A non-null model shows them. enabledUI sets the enabled and clickable state of
     * the root and the adapter; the loadData path passes true.
     */
    public void populateData(WelcomeSummaryModel model, boolean enabledUI) {
        if (model != null) {
            img_wether_icon.setVisibility(VISIBLE);
            welcomeChatSummaryViewBinding.getRoot().setVisibility(VISIBLE);
            welcomeChatSummaryViewBinding.getRoot().setEnabled(enabledUI);
            welcomeChatSummaryViewBinding.getRoot().setClickable(enabledUI);
            welcomeChatSummaryViewBinding.setWelcomeSummaryInfo(model);
            // Each ActionItem becomes one row holding its title as the summary, plus its type,
            // icon id and payload. With no action items the adapter gets an empty list.
            ArrayList<WelcomeChatSummaryModel> chatSummaryModelArrayList = new ArrayList<>();
            if (model != null && model.getActionItems() != null && model.getActionItems().size() > 0) {
                for (ActionItem items : model.getActionItems()) {
                    WelcomeChatSummaryModel chatSummaryModel = new WelcomeChatSummaryModel();
                    chatSummaryModel.setSummary(items.getTitle());
                    chatSummaryModel.setType(items.getType());
                    chatSummaryModel.setIconId(items.getIconId());
                    chatSummaryModel.setPayload(items.getPayload());
                    chatSummaryModelArrayList.add(chatSummaryModel);
                }
            }
            // Weather is bound only when the model carries one.
            if (model != null && model.getWeather() != null) {
                bindWeatherInfo(model.getWeather());
            }

            myRecyclerViewAdapter.setData(chatSummaryModelArrayList);
            myRecyclerViewAdapter.setEnabled(enabledUI);

            // isFirstTime is cleared only when the runnable runs, 500 ms after it is posted.
            if (isFirstTime) {
                // The no-argument Handler uses the calling thread's looper; on this path that is
                // the main thread, because loadData observes there.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KoreEventCenter.post(new SetStateOfPanel());
                        isFirstTime = false;
                    }
                }, 500);
            }

        } else {
            img_wether_icon.setVisibility(INVISIBLE);
            welcomeChatSummaryViewBinding.getRoot().setVisibility(GONE);
            welcomeChatSummaryViewBinding.setWelcomeSummaryInfo(null);
            welcomeChatSummaryViewBinding.getRoot().setEnabled(enabledUI);
            welcomeChatSummaryViewBinding.getRoot().setClickable(enabledUI);
        }

    }

    /**
     * Loads the icon with Picasso, installs a tap listener that toggles the weather text, then
     * sets the text from the current isWeatherDesc. Each call replaces the listener, so taps
     * always read the latest weather object.
     */
    private void bindWeatherInfo(Weather weather) {
        try {
            Picasso.get().load(weather.getIcon()).into(welcomeChatSummaryViewBinding.imgWetherIcon);
        } catch (Exception e) {
            // a failed icon load leaves the icon as it is
        }
        welcomeChatSummaryViewBinding.imgWetherIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag before flipping it. When the description is showing (true), a tap
                // shows the temperature and sets the flag to false; the next tap goes back.
                if (isWeatherDesc) {
                    welcomeChatSummaryViewBinding.tvWetherType.setText(weather.getTemp());
                } else {
                    welcomeChatSummaryViewBinding.tvWetherType.setText(weather.getDesc());
                }
                isWeatherDesc = !isWeatherDesc;
            }
        });
        if (isWeatherDesc) {
            welcomeChatSummaryViewBinding.tvWetherType.setText(weather.getDesc());
        } else {
            welcomeChatSummaryViewBinding.tvWetherType.setText(weather.getTemp());
        }
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Data binding inflates the layout and attaches it to this view, so the findViewById calls
        // below search within it.
        welcomeChatSummaryViewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.welcome_chat_summary_widget, this, true);
        getUserData();
        img_wether_icon = findViewById(R.id.img_wether_icon);
        // Starts INVISIBLE, so it keeps its space until populateData shows it.
        img_wether_icon.setVisibility(INVISIBLE);
        // Gives the layout a reference to this view.
        welcomeChatSummaryViewBinding.setViewBase(this);
        weather_progress = findViewById(R.id.weather_progress);

        welcomeChatSummaryList = findViewById(R.id.weather_chat_LV);
        myRecyclerViewAdapter = new WelcomeSummaryRecyclerAdapter(getContext());

        myRecyclerViewAdapter.setExpanded(false);
        myRecyclerViewAdapter.setVerticalListViewActionHelper(this);
        welcomeChatSummaryList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is handed over through the binding rather than set on the RecyclerView here.
        welcomeChatSummaryViewBinding.setMyAdapter(myRecyclerViewAdapter);

    }

    /**
     * Stores the widget and starts a fetch at once; a later call starts another fetch, and its
     * onSubscribe replaces loadDisposable.
     */
    public void setWidget(Widget widget) {
        this.mWidget = widget;
        loadData(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repeats only a load that an earlier detach cancelled. The flag is cleared first, so one
        // attach triggers one reload.
        if (reloadOnAttach) {
            reloadOnAttach = false;
            loadData(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only an unfinished load is cancelled and marked for reload; loadDisposable is cleared in
        // any case.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
            reloadOnAttach = true;
        }
        loadDisposable = null;
        super.onDetachedFromWindow();
    }

    private void getUserData() {
        authData = UserDataManager.getAuthData();
    }


    /**
     * Needs mWidget to be set. With no hook, nothing is fetched and the progress bar stays as it
     * is.
     */
    private void loadData(boolean init){
        if (mWidget.getHook()==null){
            return;
        }
        weather_progress.setVisibility(View.VISIBLE);

        // The hook's params are turned into a map before the request.
        Map<String, Object> params = AppUtils.getMapObject(mWidget.getHook().getParams());
        // Sends the hook's API, the access token passed through Utils.ah, the params and the body.
        // The request runs on the IO scheduler, and the callbacks below run on the main thread, so
        // they can touch views.
        WidgetDataLoader.loadForWeatherServiceData(mWidget.getHook().getApi(),Utils.ah(authData.getAccessToken()), params, mWidget.getHook().getBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherWidgetModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDetachedFromWindow can cancel the request.
                        loadDisposable = d;

                    }

                    @Override
                    public void onNext(WeatherWidgetModel weatherWidgetModel) {

                        // A successful response brings back these three views, which an earlier
                        // error may have hidden.
                        welcomeChatSummaryViewBinding.tvWetherTitle.setVisibility(View.VISIBLE);
                        welcomeChatSummaryViewBinding.tvWetherDescription.setVisibility(View.VISIBLE);
                        welcomeChatSummaryViewBinding.wetherChatIconLayout.setVisibility(View.VISIBLE);

                        WelcomeSummaryModel welcomeSummaryModel = new WelcomeSummaryModel();
                        // Missing header parts fall back to an empty title, an empty message and
                        // no weather. For example, a response with elements but no header still
                        // shows the action rows, with blank texts and no weather bound.
                        welcomeSummaryModel.setActionItems(weatherWidgetModel.getElements()!=null ? weatherWidgetModel.getElements() : null);
                        welcomeSummaryModel.setTitle(weatherWidgetModel.getHeader()!=null && weatherWidgetModel.getHeader().getTitle()!=null ? weatherWidgetModel.getHeader().getTitle() :"");
                        welcomeSummaryModel.setMessage(weatherWidgetModel.getHeader()!=null && weatherWidgetModel.getHeader().getMessage()!=null ? weatherWidgetModel.getHeader().getMessage() :"");
                        welcomeSummaryModel.setWeather(weatherWidgetModel.getHeader()!=null && weatherWidgetModel.getHeader().getWeather()!=null ? weatherWidgetModel.getHeader().getWeather() :null);
                        // The enabled state and the first-time panel event follow from
                        // populateData.
                        populateData(welcomeSummaryModel,true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared first, so a detach after an error does not ask for a reload.
                        loadDisposable = null;
                        weather_progress.setVisibility(View.GONE);

                        if ("410".equalsIgnoreCase(e.getMessage())) {

                        }else if ("401".equalsIgnoreCase(e.getMessage())) {

                        }else  {

                        }

                        String message;
                        Drawable drawable;
                        // Picks between the no-internet message and the generic one by checking
                        // connectivity when the error arrives, not by reading the error itself.
                        if (!NetworkUtility.isNetworkConnectionAvailable(getContext())){
                            message = getResources().getString(R.string.no_internet_connection);
                            drawable = getResources().getDrawable(R.drawable.no_internet);
                        }else {
                            message = getResources().getString(R.string.oops);
                            drawable = getResources().getDrawable(R.drawable.oops_icon);
                        }

                        // Hides the header texts and icon layout; the adapter then gets the
                        // message and drawable and is told to redraw.
                        welcomeChatSummaryViewBinding.tvWetherTitle.setVisibility(View.GONE);
                        welcomeChatSummaryViewBinding.tvWetherDescription.setVisibility(View.GONE);
                        welcomeChatSummaryViewBinding.wetherChatIconLayout.setVisibility(View.GONE);

                        myRecyclerViewAdapter.setMessage(message,drawable);

                        myRecyclerViewAdapter.notifyDataSetChanged();

                        // The same delayed one-off panel event as on success, so it is posted
                        // whether the first load succeeds or fails.
                        if (isFirstTime) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KoreEventCenter.post(new SetStateOfPanel());
                                    isFirstTime = false;
                                }
                            }, 500);
                        }

                    }

                    @Override
                    public void onComplete() {

                        // The progress bar is hidden only here or in onError, not in onNext.
                        loadDisposable = null;
                        weather_progress.setVisibility(View.GONE);

                    }
                });
    }



    /**
     * These interface callbacks are left empty; only welcomeSummaryItemClick below acts.
     */
    @Override
    public void calendarContactItemClick(ContactViewListModel contactViewListModel) {

    }


    @Override
    public void calendarItemClicked(String type, BaseCalenderTemplateModel model) {

    }

    @Override
    public void takeNotesNavigation(BaseCalenderTemplateModel model) {

    }

    @Override
    public void navigationToDialAndJoin(String callId, String dialUrl) {

    }

    @Override
    public void driveItemClicked(BotCaourselButtonModel model) {

    }

    @Override
    public void emailItemClicked(String emailMessageId, HashMap htmlViewDataNode) {

    }

    @Override
    public void widgetItemSelected(boolean isDeselectAll, int selectCount) {

    }

    @Override
    public void tasksSelectedOrDeselected(boolean isSelected) {

    }

    @Override
    public void knowledgeItemClicked(Bundle bundle, boolean isSelectAll) {

    }

    @Override
    public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements item, String state) {

    }

    /**
     * Called by the adapter for a row built in populateData, so the type and payload come from its
     * ActionItem. A postback with a non-empty payload is sent straight away when
     * Utility.checkIsSkillKora() is true, or otherwise after a dialog click with a fixed prefix in
     * front. open_form launches the notification screen by key. Every action that reaches the
     * footer interface also posts DissMissBaseSheet, and other types, or an empty postback
     * payload, do nothing.
     */
    @Override
    public void welcomeSummaryItemClick(WelcomeChatSummaryModel model) {

        if (!StringUtils.isNullOrEmpty(model.getType()) && model.getType().equals("postback")
                && !StringUtils.isNullOrEmpty(model.getPayload())) {
            if (Utility.checkIsSkillKora()) {
                if (composeFooterInterface != null) {
                    composeFooterInterface.onSendClick(model.getPayload(), true);
                    // Posted only after the send, and only when a footer interface exists.
                    KoreEventCenter.post(new DissMissBaseSheet());
                }
            } else {
                DialogCaller.showDialog(context, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (composeFooterInterface != null) {
                            composeFooterInterface.onSendClick("Ask Stellar " + model.getPayload(), true);
                            KoreEventCenter.post(new DissMissBaseSheet());
                        }
                        // Dismissed whether or not a footer interface is set, so the dialog closes
                        // after any click.
                        dialog.dismiss();
                    }
                });
            }
        } else if (!StringUtils.isNullOrEmpty(model.getType()) && model.getType().equals("open_form")) {
            if (composeFooterInterface != null) {
                composeFooterInterface.launchActivityWithBundle("welcome_summary_view_notification", null);
                KoreEventCenter.post(new DissMissBaseSheet());
            }
        }
    }

    @Override
    public void meetingNotesNavigation(Context context, String meetingId, String title) {

    }

    @Override
    public void meetingWidgetViewMoreVisibility(boolean showHeader) {

    }

}
