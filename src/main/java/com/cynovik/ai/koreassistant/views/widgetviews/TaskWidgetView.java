/*
 * Shows one widget as a header, with its title, panel name and pin icon, above a tabbed pager. The
 * constructor inflates the layout and reads the user and auth data once. setWidget must be called
 * next: it stores the widget, panel and view type, then bindData fills the header, builds the
 * pager adapter, colours the tabs and wires the click handlers. A pin tap calls the REST helper,
 * and the local pin flag flips only when that call succeeds. postAction posts a "Create a task"
 * utterance as an event for other components to act on.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KaAddTaskInformationActivity;
import com.cynovik.ai.koreassistant.interfaces.PinUnPinnCallBack;
import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.ai.koreassistant.widgets.KoraGenericWidgetViewPagerAdapter;
import com.cynovik.korelib.events.ShootUtteranceEvent;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.Utils;
import kore.botssdk.utils.WidgetViewMoreEnum;

public class TaskWidgetView extends LinearLayout {

    private TextView widget_header, panel_name_view, pin_view, view_more;
    private ImageView widget_menu;
    private TabLayout sliding_tabs;
    private ViewPager viewpager;
    private Widget widget;
    private String panelName;
    private Context context;
    private boolean isPaginationRequired;
    private PanelLevelData panelData;
    private int position;
    private AuthData authData;
    private UserData userData;
    /**
     * Passed unchanged to each pager adapter that bindData creates.
     */
    private WidgetViewMoreEnum widgetViewMoreEnum;
    private String theme;
    /**
     * A value of 10 makes bindData show the plus button, and the value is also handed to the pager
     * adapter.
     */
    private int itemViewType;

    public TaskWidgetView(Context context, WidgetViewMoreEnum widgetViewMoreEnum) {
        super(context);
        this.context=context;
        this.widgetViewMoreEnum=widgetViewMoreEnum;
        initViews();
    }

    private void initViews() {
        // With attachToRoot set to true, inflate returns this view, so each lookup below searches
        // the children just added to this layout.
        View header = LayoutInflater.from(context).inflate(R.layout.generic_widget_pager_layout, this, true);
        view_more = header.findViewById(R.id.view_more);
        widget_menu = header.findViewById(R.id.plus_btn);
        panel_name_view = header.findViewById(R.id.panel_name_view);
        pin_view = header.findViewById(R.id.pin_view);
        widget_header = header.findViewById(R.id.widget_header);
        sliding_tabs = header.findViewById(R.id.sliding_tabs);
        viewpager = header.findViewById(R.id.pager);
        // Read only once, at construction; every later pin request uses this token and user id.
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    public void setWidget(String pName, Widget w, int position,int viewType,boolean isPaginationRequired, PanelLevelData dataObj) {
        widget = w;
        panelName = pName;
        panelData = dataObj;
        this.position = position;
        // Color.parseColor reads this theme when the tabs are coloured, so it must be a colour
        // string such as "#1A73E8", or that call throws IllegalArgumentException.
        theme = w.getTheme();
        this.isPaginationRequired=isPaginationRequired;
        this.itemViewType = viewType;
        bindData();
    }

    /**
     * Bind the data object to view - panel name, label , pin state
     */
    private void bindData(){
        widget_header.setText(widget.getTitle());
        // No branch here hides the button, so for any other view type it keeps the visibility from
        // the layout or from an earlier bind.
        if(null!=widget_menu&&itemViewType==10){
            widget_menu.setVisibility(VISIBLE);
        }
        panel_name_view.setText(KaUtility.getPanelFormatedName(widget.getPname()));
        // The helper's return value is used directly as the visibility constant.
        panel_name_view.setVisibility(KaUtility.isTitleAndPanelNameMatch(widget.getPname(), panelName));
        // One icon string marks a pinned widget and the other an unpinned one.
        pin_view.setText(widget.isPinned()? getResources().getString(R.string.icon_31) : getResources().getString(R.string.icon_32));
        KoraGenericWidgetViewPagerAdapter adapter = new KoraGenericWidgetViewPagerAdapter(context,
                widget.getTitle(), widget.getId(), this.isPaginationRequired,widgetViewMoreEnum);
        adapter.setFilterValues(widget.getFilters(),widget.getRefreshInterval());


        // Using the list position as the pager id gives the pagers in different rows different
        // ids.
        viewpager.setId(position);
        viewpager.setAdapter(adapter);
        adapter.setViewType(itemViewType);
        // Creates one tab per adapter page, and the lines below read tabs 0 and 1, so the adapter
        // needs at least two pages.
        sliding_tabs.setupWithViewPager(viewpager);
        View tabOne = sliding_tabs.getTabAt(0).view;
        // The drawable is mutated before it is recoloured, so other users of the same resource
        // keep their own colour.
        GradientDrawable tabOneShape = (GradientDrawable) context.getResources().getDrawable(R.drawable.tab_background_selected_widgets).mutate();
        tabOneShape.setColor(Color.parseColor(theme));
        tabOne.setBackground(tabOneShape);
        // Starting state: the first tab has the theme-coloured selected background and the second
        // has the plain unselected one.
        View tabTwo = sliding_tabs.getTabAt(1).view;
        tabTwo.setBackground(context.getResources().getDrawable(R.drawable.tab_background_unselected));
        sliding_tabs.setTabTextColors(Color.parseColor("#000000"),Color.parseColor("#ffffff"));
        // Keeps the styling in step with selection: the newly selected tab gets a freshly mutated
        // theme-coloured shape, and the tab losing selection goes back to the unselected drawable.
        sliding_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabOne1 = tab.view;
                GradientDrawable tabOneShape1 = (GradientDrawable) context.getResources().getDrawable(R.drawable.tab_background_selected_widgets).mutate();
                tabOneShape1.setColor(Color.parseColor(theme));
                tabOne1.setBackground(tabOneShape1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.view.setBackground(context.getResources().getDrawable(R.drawable.tab_background_unselected));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        sliding_tabs.setupWithViewPager(viewpager);

        // Set the click listener for the un pin and pin icon
        pin_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the widget and panel with the token and user id cached at construction.
                KaRestAPIHelper.actionPinnAndUnPinn(authData.accessToken, userData.getId(), widget,
                        panelData, new PinUnPinnCallBack() {
                            @Override
                            public void success() {
                                // The flag flips only after the server reports success, so a
                                // failed request leaves both the flag and the icon unchanged.
                                widget.setPinned(!widget.isPinned());
                                KaUtility.setPinnedViewState(context, widget.isPinned(), pin_view, panelData.get_id());
                            }

                            @Override
                            public void failure(Throwable cause) {
                                // Connectivity is checked when the failure arrives: offline shows
                                // the no-connection message, and anything else shows the generic
                                // one.
                                if (!Utils.isNetworkAvailable(context)) {
                                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_internet_connection));
                                } else {
                                    ToastUtils.showToast(context, context.getResources().getString(R.string.oops));
                                }
                            }
                        });
            }
        });
        widget_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-task screen with no extras, using this view's context.
                Intent intent = new Intent(getContext(), KaAddTaskInformationActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * AskStellarClickListener calls this with true, giving "Ask Stellar Create a task", while
     * false gives just "Create a task".
     */
    final void postAction(boolean isStellarSkill) {
        ShootUtteranceEvent showInputKeyboard = new ShootUtteranceEvent();
        // Sets the event's scroll-up flag before the event is posted through KoreEventCenter.
        showInputKeyboard.setScrollUpNeeded(true);
        showInputKeyboard.setMessage((isStellarSkill ? "Ask Stellar " : "") + "Create a task");
        KoreEventCenter.post(showInputKeyboard);
    }
}
