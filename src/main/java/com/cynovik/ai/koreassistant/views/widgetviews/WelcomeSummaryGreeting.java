/*
 * Builds a greeting card with weather as a LinearLayout. setWidget stores the widget and calls
 * loadData, which requests data from the widget hook's API. onNext turns the response into a
 * WelcomeSummaryModel and passes it to populateData for binding. While attached, the view is
 * registered with KoreEventCenter, so a connected-network event reloads the data. Item taps go
 * through welcomeSummaryItemClick to the compose footer interface. Two flags hold shared state:
 * isFirstTime makes the first load post SetStateOfPanel, and isWeatherDesc is shared by the
 * weather label and its click listener.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.databinding.WelcomeChatGreetingBinding;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.WidgetDataLoader;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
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

public class WelcomeSummaryGreeting extends LinearLayout implements VerticalListViewActionHelper {
    /**
     * True shows the weather description and false shows the temperature. Each icon tap flips it,
     * and it is never reset, so a reload keeps the last choice the user made.
     */
    private boolean isWeatherDesc = true;
    /**
     * While true, the next populateData call with data, or the next load error, schedules
     * SetStateOfPanel 500 ms later. Only that delayed runnable clears the flag.
     */
    private boolean isFirstTime = false;
    private String skillName;

    public ComposeFooterInterface getComposeFooterInterface() {
        return composeFooterInterface;
    }

    /**
     * Receives postback payloads and form-launch requests from item taps. It may be null, and then
     * those taps do nothing, not even dismiss the sheet.
     */
    private ComposeFooterInterface composeFooterInterface;
    private ImageView img_wether_icon;
    ProgressBar weather_progress;
    /**
     * Supplies the hook's API, params and body to loadData. It must be set through setWidget
     * before a connectivity event arrives, because loadData dereferences it without a null check.
     */
    private Widget mWidget;
    /**
     * Fetched once in init through getUserData. loadData reads its access token again on every
     * request.
     */
    private AuthData authData;
    private WelcomeChatGreetingBinding welcomeChatSummaryViewBinding;
    private Context context;
    private Disposable loadDisposable;
    private boolean reloadOnAttach;

    /**
     * Calls init at once, so the binding, weather icon and progress bar exist before setWidget or
     * populateData can touch them.
     */
    public WelcomeSummaryGreeting(Context context, boolean isFirstTime, String skillName) {
        super(context);
        this.isFirstTime = isFirstTime;
        this.skillName = skillName;
        this.context = context;
        init();
    }

    public void setComposeFooterInterface(ComposeFooterInterface composeFooterInterface) {
        this.composeFooterInterface = composeFooterInterface;
    }

    /**
     * With non-null data, shows the card and weather icon, binds the model, and sets enabled and
     * clickable from enable. With null, the card becomes GONE, the icon becomes INVISIBLE so its
     * space is kept, and the binding is cleared. onNext always passes a model with enable true.
     */
    public void populateData(WelcomeSummaryModel data, boolean enable) {
        if (data != null) {
            img_wether_icon.setVisibility(VISIBLE);
            welcomeChatSummaryViewBinding.getRoot().setVisibility(VISIBLE);
            welcomeChatSummaryViewBinding.getRoot().setEnabled(enable);
            welcomeChatSummaryViewBinding.getRoot().setClickable(enable);
            welcomeChatSummaryViewBinding.setWelcomeSummaryInfo(data);
            ArrayList<WelcomeChatSummaryModel> arrayItemInfo = new ArrayList<>();
            if (data != null && data.getActionItems() != null && data.getActionItems().size() > 0) {
                for (ActionItem actionItemInfo : data.getActionItems()) {
                    WelcomeChatSummaryModel welcomeChatSummaryModel = new WelcomeChatSummaryModel();
                    welcomeChatSummaryModel.setSummary(actionItemInfo.getTitle());
                    welcomeChatSummaryModel.setType(actionItemInfo.getType());
                    welcomeChatSummaryModel.setIconId(actionItemInfo.getIconId());
                    welcomeChatSummaryModel.setPayload(actionItemInfo.getPayload());
                    arrayItemInfo.add(welcomeChatSummaryModel);
                }
            }
            // Weather is rebound only when the model carries some. A response without weather
            // leaves the previous icon, label and click listener in place.
            if ((data != null) && (data.getWeather() != null)) {
                bindWeatherInfo(data.getWeather());
            }
            // A Handler made with no arguments runs the delayed post on the calling thread's
            // looper. onNext reaches here on the main thread.
            if (isFirstTime) {
                // Let the panel settle its state once after the first load
                new android.os.Handler().postDelayed(
                        new Runnable() {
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
            welcomeChatSummaryViewBinding.getRoot().setEnabled(enable);
            welcomeChatSummaryViewBinding.getRoot().setClickable(enable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so connectivity events reach onEvent
        // only while the view is attached.
        KoreEventCenter.register(this);
        if (reloadOnAttach) {
            reloadOnAttach = false;
            loadData(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KoreEventCenter.unregister(this);
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
            reloadOnAttach = true;
        }
    }

    /**
     * Starts the Picasso icon load and ignores any exception thrown while starting it, so the
     * label is still set. It then installs a toggle listener and shows the text picked by
     * isWeatherDesc. Example: the flag is true, so the label shows the description. A tap shows
     * the temperature and sets the flag to false. A later reload then shows the temperature at
     * once.
     */
    private void bindWeatherInfo(Weather weather) {
        try {
            Picasso.get().load(weather.getIcon())
                    .into(welcomeChatSummaryViewBinding.imgWetherIcon);
        } catch (Exception e) {
            // Empty block
        }
        // Tapping the icon toggles between description and temperature
        welcomeChatSummaryViewBinding.imgWetherIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // attachToRoot is true, so the inflated layout becomes this LinearLayout's child and the
        // findViewById lookups below resolve inside it.
        welcomeChatSummaryViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.welcome_chat_greeting, this, true);
        getUserData();
        img_wether_icon = findViewById(R.id.img_wether_icon);
        // The icon stays hidden until populateData receives non-null data.
        img_wether_icon.setVisibility(INVISIBLE);
        welcomeChatSummaryViewBinding.setViewBase(this);
        weather_progress = findViewById(R.id.weather_progress);
    }

    /**
     * Every new widget starts a request straight away with that widget's hook.
     */
    public void setWidget(Widget mWidget) {
        this.mWidget = mWidget;
        loadData(true);
    }

    /**
     * Disconnect events are ignored. A reconnect starts a full reload, which shows the progress
     * bar again.
     */
    public void onEvent(final NetworkEvents.NetworkConnectivityEvent networkEvent) {
        if ((networkEvent != null) && networkEvent.isNetworkConnectivity()) {
            loadData(true);
        }
    }

    private void getUserData() {
        authData = UserDataManager.getAuthData();
    }

    /**
     * If the widget has no hook, it returns before showing the progress bar or sending a request.
     * Otherwise the query map is built from the hook params and sent with the hook body and the
     * transformed access token.
     */
    private void loadData(boolean loadFromServer) {
        if (mWidget.getHook() == null) return;
        weather_progress.setVisibility(VISIBLE);
        Map<String, Object> queryMap = AppUtils.getMapObject(mWidget.getHook().getParams());
        WidgetDataLoader.loadForWeatherServiceData(mWidget.getHook().getApi(), Utils.ah(authData.getAccessToken()), queryMap, mWidget.getHook().getBody()).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeatherWidgetModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(WeatherWidgetModel response) {
                        // Shows the weather title, description and icon layout again, which an
                        // earlier onError may have hidden.
                        welcomeChatSummaryViewBinding.tvWetherTitle.setVisibility(VISIBLE);
                        welcomeChatSummaryViewBinding.tvWetherDescription.setVisibility(VISIBLE);
                        welcomeChatSummaryViewBinding.wetherChatIconLayout.setVisibility(VISIBLE);
                        WelcomeSummaryModel welcomeSummaryModel = new WelcomeSummaryModel();
                        // A missing header gives an empty title and message and a null weather, so
                        // populateData skips bindWeatherInfo. Missing elements stay null.
                        welcomeSummaryModel.setActionItems(response.getElements() != null ? response.getElements() : null);
                        welcomeSummaryModel.setTitle(response.getHeader() != null && response.getHeader().getTitle() != null ? response.getHeader().getTitle() : "");
                        welcomeSummaryModel.setMessage(response.getHeader() != null && response.getHeader().getMessage() != null ? response.getHeader().getMessage() : "");
                        welcomeSummaryModel.setWeather(response.getHeader() != null && response.getHeader().getWeather() != null ? response.getHeader().getWeather() : null);
                        populateData(welcomeSummaryModel, true);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The progress bar is hidden here because onComplete does not run after an
                        // error.
                        loadDisposable = null;
                        weather_progress.setVisibility(GONE);
                        String message = throwable.getMessage();
                        if (!"410".equalsIgnoreCase(message)) {
                            "401".equalsIgnoreCase(message);
                        }
                        if (!NetworkUtility.isNetworkConnectionAvailable(getContext())) {
                            getResources().getString(R.string.no_internet_connection);
                            getResources().getDrawable(R.drawable.no_internet);
                        } else {
                            getResources().getString(R.string.oops);
                            getResources().getDrawable(R.drawable.oops_icon);
                        }
                        // Only the weather sections are hidden. The rest of the card keeps
                        // whatever populateData last bound.
                        welcomeChatSummaryViewBinding.tvWetherTitle.setVisibility(GONE);
                        welcomeChatSummaryViewBinding.tvWetherDescription.setVisibility(GONE);
                        welcomeChatSummaryViewBinding.wetherChatIconLayout.setVisibility(GONE);

                        // A failed first load still posts SetStateOfPanel after 500 ms, so the
                        // panel settles whether or not data arrived.
                        if (isFirstTime) {
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            KoreEventCenter.post(new SetStateOfPanel());
                                            isFirstTime = false;
                                        }
                                    }, 500);
                        }

                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext has bound the data, so the progress bar stays visible
                        // until binding is done.
                        loadDisposable = null;
                        weather_progress.setVisibility(GONE);
                    }
                });

    }

    /**
     * The callbacks with empty bodies do nothing here. Only welcomeSummaryItemClick acts.
     */
    @Override
    public void calendarContactItemClick(ContactViewListModel contactViewListModel) {

    }

    @Override
    public void calendarItemClicked(String meetingNumber, BaseCalenderTemplateModel pojo) {

    }

    @Override
    public void driveItemClicked(BotCaourselButtonModel pojo) {

    }

    @Override
    public void widgetItemSelected(boolean isItemDeleted, int position) {

    }

    @Override
    public void emailItemClicked(String emailMessageId, HashMap<String, String> queryParams) {

    }

    @Override
    public void tasksSelectedOrDeselected(boolean isSelected) {

    }

    @Override
    public void meetingNotesNavigation(Context context, String MessageId, String Section) {

    }

    @Override
    public void knowledgeItemClicked(Bundle extras, boolean reqAPICAll) {

    }

    @Override
    public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements dataElementsPojo, String applicationId) {

    }

    @Override
    public void takeNotesNavigation(BaseCalenderTemplateModel pojo) {

    }

    @Override
    public void meetingWidgetViewMoreVisibility(boolean isViewMoreEnable) {

    }

    @Override
    public void navigationToDialAndJoin(String conferenceNumber, String onlineMeetingLink) {

    }

    @Override
    public void welcomeSummaryItemClick(WelcomeChatSummaryModel model) {
        // A "postback" with a non-empty payload is sent directly when Utility.checkIsSkillKora()
        // is true. Otherwise a dialog is shown, and its listener sends the payload with a fixed
        // phrase in front. "open_form" launches an activity. Any other type, an empty type, or an
        // empty payload does nothing.
        if (!StringUtils.isNullOrEmpty(model.getType()) && model.getType().equals("postback") && !StringUtils.isNullOrEmpty(model.getPayload())) {
            if (Utility.checkIsSkillKora()) {
                if (null != composeFooterInterface) {
                    composeFooterInterface.onSendClick(model.getPayload(), true);
                    // DissMissBaseSheet is posted only after a send actually happened, so a null
                    // interface leaves the sheet open.
                    KoreEventCenter.post(new DissMissBaseSheet());
                }
            } else {
                DialogCaller.showDialog(context, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != composeFooterInterface) {
                            composeFooterInterface.onSendClick("Ask Stellar " + model.getPayload(), true);
                            KoreEventCenter.post(new DissMissBaseSheet());
                        }
                        // The dialog is dismissed even when there is no interface to send to.
                        dialog.dismiss();
                    }
                });
            }
        } else if (!StringUtils.isNullOrEmpty(model.getType()) && model.getType().equals("open_form")) {
            if (null != composeFooterInterface) {
                // Launches with the fixed key "welcome_summary_view_notification" and a null
                // bundle, so the item's payload is not passed on.
                composeFooterInterface.launchActivityWithBundle("welcome_summary_view_notification", null);
                KoreEventCenter.post(new DissMissBaseSheet());
            }
        }
    }

}
