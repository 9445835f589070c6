/*
 * Shows a titled list of widget elements in a RecyclerView and turns taps on its rows into chat
 * actions. init inflates the layout, reads the stored auth data and wires the adapter with the
 * access token and this view as its action helper. setWidget then stores the widget and hands its
 * elements and title to the adapter and the header. While attached, the view is registered with
 * the event center, so a connectivity-restored event repaints from the stored widget. Row taps
 * come back through welcomeSummaryItemClick, which sends a payload, asks for confirmation first,
 * or opens a form, depending on the row type.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.WelcomeSummaryViewWidgetAdapter;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kore.botssdk.adapter.DissMissBaseSheet;
import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.listener.ComposeFooterInterface;
import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.DialogCaller;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utility;

/**
 * Implements the whole action-helper interface, but only the welcome-summary callback does any
 * work.
 */
public class WelcomeSummaryViewWidget extends LinearLayout implements VerticalListViewActionHelper {

    private RecyclerView welcomeChatSummaryList;

    private WelcomeSummaryViewWidgetAdapter myRecyclerViewAdapter;

    ProgressBar weather_progress;

    /**
     * Read once in init; its access token reaches the adapter before any data does.
     */
    private AuthData authData;

    /**
     * Set by setWidget and null until then; onEvent reuses it to repaint.
     */
    private Widget mWidget;
    private ComposeFooterInterface composeFooterInterface;
    private boolean isFirstTime;
    private String skillName;
    /**
     * Kept for the confirmation dialog shown by the click handlers.
     */
    private Context context;
    private TextView tv_header;

    /**
     * init runs here, so the layout, adapter and token are ready before setWidget is called.
     */
    public WelcomeSummaryViewWidget(Context context, boolean isFirstTime, String skillName) {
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
     * Reads the header title from mWidget, so mWidget must already be set; setWidget and onEvent
     * both set it before calling this.
     */
    private void populateData(List<Widget.Element> model) {
          myRecyclerViewAdapter.setData((ArrayList<Widget.Element>) model);
        tv_header.setText(mWidget.getTitle());
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Attaches the inflated layout to this view, so the lookups below find their children in
        // it.
        View view = layoutInflater.inflate(R.layout.welcome_summary_view, this, true);
        // Must run before the adapter gets the access token a few lines down.
        getUserData();
        weather_progress = view.findViewById(R.id.weather_progress);

        welcomeChatSummaryList = view.findViewById(R.id.weather_chat_LV);
        myRecyclerViewAdapter = new WelcomeSummaryViewWidgetAdapter(getContext(), this);

        // The list starts collapsed.
        myRecyclerViewAdapter.setExpanded(false);
        myRecyclerViewAdapter.setToken(authData.getAccessToken());

        myRecyclerViewAdapter.setVerticalListViewActionHelper(this);
        welcomeChatSummaryList.setLayoutManager(new LinearLayoutManager(getContext()));
        welcomeChatSummaryList.setAdapter(myRecyclerViewAdapter);
        tv_header = view.findViewById(R.id.header_view);


    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow limits onEvent to the time
        // the view is on screen.
        KoreEventCenter.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KoreEventCenter.unregister(this);
    }

    /**
     * Stores the widget so later connectivity events can repaint from it, then shows its elements
     * and title at once.
     */
    public void setWidget(Widget widget) {
        this.mWidget = widget;
        populateData(mWidget.getElements());
    }

    /**
     * Called through the event center while attached. When the network comes back and a widget
     * with elements is held, the same elements are drawn again; a lost-connection event changes
     * nothing.
     */
    public void onEvent(NetworkEvents.NetworkConnectivityEvent event) {
        if (event != null) {
            if (event.isNetworkConnectivity()) {
                if (mWidget != null && mWidget.getElements() != null) {
                     populateData(mWidget.getElements());
                }
            }
        }
    }

    private void getUserData() {
        authData = UserDataManager.getAuthData();
    }

    /**
     * Handles a tapped element like welcomeSummaryItemClick, but posts no sheet-dismiss event. A
     * postback with a non-empty payload is sent straight away when Utility.checkIsSkillKora() is
     * true, or otherwise after a dialog click with a fixed prefix in front. open_form launches the
     * notification screen, and any other type, or a postback with an empty payload, does nothing.
     */
    public void postCallBack(Widget.Element model) {
        if (!StringUtils.isNullOrEmpty(model.getType()) && model.getType().equals("postback")
                && !StringUtils.isNullOrEmpty(model.getPayload())) {
            if (Utility.checkIsSkillKora()) {
                if (composeFooterInterface != null)
                    composeFooterInterface.onSendClick(model.getPayload(), true);
            }else {
                // The payload is sent only once the dialog reports a click, and the dialog is
                // dismissed even when no footer interface is set.
                DialogCaller.showDialog(context, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (composeFooterInterface != null)
                            composeFooterInterface.onSendClick("Ask Stellar "+model.getPayload(), true);
                        dialog.dismiss();
                    }
                });
            }
        } else if (!StringUtils.isNullOrEmpty(model.getType()) && model.getType().equals("open_form")) {
            // Only the fixed key goes to the host; no bundle is passed.
            if (composeFooterInterface != null)
                composeFooterInterface.launchActivityWithBundle("welcome_summary_view_notification", null);
        }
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
    public void knowledgeItemClicked(Bundle bundle, boolean isCollection) {

    }

    @Override
    public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements element, String state) {

    }

    /**
     * Called back by the adapter wired in init. The branches match postCallBack, but every action
     * that reaches composeFooterInterface also posts DissMissBaseSheet. With no footer interface,
     * nothing is sent and no event is posted.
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
                // The prefixed payload goes out only after a dialog click, and the dialog is
                // dismissed either way.
                DialogCaller.showDialog(context, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (composeFooterInterface != null) {
                            composeFooterInterface.onSendClick("Ask Stellar " + model.getPayload(), true);
                            KoreEventCenter.post(new DissMissBaseSheet());
                        }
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
    public void meetingNotesNavigation(Context context, String meetingId, String meetingTitle) {

    }

    @Override
    public void meetingWidgetViewMoreVisibility(boolean showHeader) {

    }

}
