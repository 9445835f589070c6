/*
 * Feeds a RecyclerView with one row per widget in a panel model, and picks a custom widget view
 * for each row from that widget's template type. setWidget stores the panel, builds a small
 * PanelLevelData (id, skill id, name) that most rows receive when bound, and redraws the list.
 * getItemCount and getItemViewType read the widget list, onCreateViewHolder turns each view-type
 * number into a new view wrapped in a matching inner holder, and onBindViewHolder chooses the
 * setWidget call by holder class. The adapter is also the action listener handed to several widget
 * views, though only knowledge item clicks do anything. setWidget must be given a model with data
 * before rows are created, because several views read the panel name when they are built.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.activities.WidgetReOrderActivity;
import com.cynovik.ai.koreassistant.listeners.UpdateRefreshItem;
import com.cynovik.ai.koreassistant.models.PanelBaseModel;
import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.viewholders.ArticleWidgetViewHolder;
import com.cynovik.ai.koreassistant.viewholders.GenericWidgetViewHolder;
import com.cynovik.ai.koreassistant.views.widgetviews.AnnouncementWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.ArticlesWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.BarChartWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.CalendarViewFragment;
import com.cynovik.ai.koreassistant.views.widgetviews.ChartListWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.DefaultWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.GenericWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.LineChartWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.ListWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.MeetingWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.PieChartWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.QuickActionWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.SkillWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.TaskWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.TrendingHashTagView;
import com.cynovik.ai.koreassistant.views.widgetviews.WelcomeSummaryGreeting;
import com.cynovik.ai.koreassistant.views.widgetviews.WelcomeSummaryViewWidget;
import com.cynovik.ai.koreassistant.views.widgetviews.WelcomeSummaryWidgetView;

import java.util.HashMap;

import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.WelcomeChatSummaryModel;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * Implements UpdateRefreshItem and VerticalListViewActionHelper so it can pass itself as the
 * listener to the meeting, announcement, hashtag, chart list and generic widget views it builds.
 * It extends the raw RecyclerView.Adapter type, so binding tells holders apart with instanceof
 * checks instead of a typed holder.
 */
public class KaWidgetBaseAdapterNew extends RecyclerView.Adapter implements UpdateRefreshItem, VerticalListViewActionHelper {

    /**
     * widget is read when views are created and bound; widgetTemp is read by getItemCount and by
     * getItemViewType's switch. setWidget assigns both to the same reference, so the row count and
     * the items bound at each position come from one list.
     */
    private PanelBaseModel widget = null, widgetTemp = null;
    /**
     * Both context fields hold the constructor argument. kaWidgetFragmentContext inflates the
     * default row and starts the reorder screen; activityObj is given to some widget views and
     * cast to Activity and to KoraMainActivity, so the greeting, summary and headline rows bind
     * only when a KoraMainActivity was passed in.
     */
    private Context kaWidgetFragmentContext;
    private Context activityObj;
    /**
     * Passed unchanged to most widget views when they are created.
     */
    private WidgetViewMoreEnum widgetViewMoreEnum;

    /**
     * Read only when the greeting, summary and headline views are constructed.
     */
    private boolean isFirstLaunch;
    private String skillName;

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    /**
     * Does not refresh the list, so a new value reaches only rows whose views are created after
     * the call; views already built keep the old flag.
     */
    public void setFirstLaunch(boolean firstLaunch) {
        isFirstLaunch = firstLaunch;
    }

    public PanelBaseModel getWidget() {
        return widget;
    }

    /**
     * Stores the panel and rebuilds panelData when the panel has data with a non-null _id; a null
     * name becomes an empty string. For example, data with _id "p1", skillId "s1" and no name
     * gives panelData {p1, s1, ""}. A null model, null data or null id leaves panelData as it was
     * after the last call, or null if none. A null model also makes widgetTemp null, so the list
     * shows no rows.
     */
    public void setWidget(PanelBaseModel widget) {
        this.widget = widget;
        if (widget != null && widget.getData() != null && this.widget.getData().get_id() != null) {
            PanelLevelData tempPanelLevelData = new PanelLevelData();
            tempPanelLevelData.set_id(widget.getData().get_id());
            tempPanelLevelData.setSkillId(widget.getData().getSkillId());
            tempPanelLevelData.setName(widget.getData().getName() != null ? widget.getData().getName() : "");
            panelData = tempPanelLevelData;
        }
        widgetTemp = this.widget;
        // Full refresh: the RecyclerView asks for the count again and rebinds every visible row;
        // no per-item change is reported.
        notifyDataSetChanged();
    }

    /**
     * Panel id, skill id and name built by setWidget and handed to most widget views on bind; it
     * is null until a panel with an id arrives.
     */
    PanelLevelData panelData;

    /**
     * Stores creation settings only. No rows appear until setWidget supplies a model, because
     * getItemCount returns 0 while widgetTemp is null.
     */
    public KaWidgetBaseAdapterNew(Context kaWidgetFragmentContext, WidgetViewMoreEnum widgetViewMoreEnum, boolean isFirstLaunch, String skillName) {
        this.kaWidgetFragmentContext = kaWidgetFragmentContext;
        this.activityObj = kaWidgetFragmentContext;
        this.widgetViewMoreEnum = widgetViewMoreEnum;
        this.isFirstLaunch = isFirstLaunch;
        this.skillName = skillName;
    }

    /**
     * Maps each number from getItemViewType to a new widget view and its holder. The views for
     * types 2, 6, 8, 9, 11, 12, 13, 14 and 23 read widget.getData().getName() here, so widget and
     * its data must already be set. Types 1 and 10 share one view class and differ only in the
     * type number passed at bind. The two methods must stay in step: a number with no case falls
     * to the default inflated layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                // Type 0, the "weathergreeting" template.
                WelcomeSummaryGreeting greetingLayoutView = new WelcomeSummaryGreeting(parent.getContext(), isFirstLaunch, skillName);
                return new WeatherViewGreetingHolder(greetingLayoutView);
            case 1:
            case 10:
                // Define and return the ViewHolder for generic task and file lists
                TaskWidgetView taskWidgetView = new TaskWidgetView(parent.getContext(), widgetViewMoreEnum);
                return new GenericWidgetViewHolder(taskWidgetView);
            case 2:
                // Passes this adapter as the action listener, as the announcement, hashtag, chart
                // list and generic single views also do.
                MeetingWidgetView meetingWidgetView = new MeetingWidgetView(parent.getContext(), this, widget.getData().getName(), widgetViewMoreEnum);
                return new MeetingViewHolder(meetingWidgetView);
            case 9:
                SkillWidgetView skillWidgetView = new SkillWidgetView(parent.getContext(), widget.getData().getName(), widgetViewMoreEnum);
                return new SkillViewHolder(skillWidgetView);
            case 11:
                DefaultWidgetView defaultWidgetView = new DefaultWidgetView(parent.getContext(), widget.getData().getName(), widgetViewMoreEnum);
                return new DefaultViewHolder(defaultWidgetView);
            case 8:
                // Built with activityObj rather than the parent's context, as are the hashtag,
                // chart list and generic single views.
                AnnouncementWidgetView announcementWidgetView = new AnnouncementWidgetView(activityObj, this, widget.getData().getName(), widgetViewMoreEnum);
                return new AnnouncementViewHolder(announcementWidgetView);
            case 7:
                ArticlesWidgetView articleWidgetView = new ArticlesWidgetView(parent.getContext(), widgetViewMoreEnum);
                return new ArticleWidgetViewHolder(articleWidgetView);
            case 6:
                TrendingHashTagView trendingHashTagView = new TrendingHashTagView(activityObj, this, widget.getData().getName(), widgetViewMoreEnum);
                return new HashTagViewHolder(trendingHashTagView);
            case 14:
                ChartListWidgetView chartListWidgetView = new ChartListWidgetView(activityObj, this, widget.getData().getName(), widgetViewMoreEnum);
                return new ChartListViewHolder(chartListWidgetView);
            case 20:
                PieChartWidgetView pieChartWidgetView = new PieChartWidgetView(parent.getContext(), skillName);
                return new PieChartViewHolder(pieChartWidgetView);

            case 21:
                BarChartWidgetView barChartWidgetView = new BarChartWidgetView(parent.getContext());
                return new BarChartViewHolder(barChartWidgetView);

            case 22:
                LineChartWidgetView lineChartWidgetView = new LineChartWidgetView(parent.getContext());
                return new LineChartViewHolder(lineChartWidgetView);
            case 23:
                ListWidgetView listWidgetView = new ListWidgetView(parent.getContext(), widget.getData().getName(), widgetViewMoreEnum);
                return new ListWidgetViewHolder(listWidgetView);
            case 12:
            case 13:
                // Types 12 and 13 ("file_list" and "task_list" items whose type is "list") share
                // this one view; the remaining arguments are the same fixed values for every such
                // row.
                GenericWidgetView genericSingleWidgetView = new GenericWidgetView(activityObj, 0, this, null, this.widget.getData().getName(), "180", false, widgetViewMoreEnum);
                return new GenericWidgetSingleViewHolder(genericSingleWidgetView);
            case 15:
                QuickActionWidgetView quickActionWidgetView = new QuickActionWidgetView(parent.getContext(), skillName);
                return new QuickActionViewHolder(quickActionWidgetView);
            case 24:
                // Type 24, the "summarycard" template.
                WelcomeSummaryWidgetView welcomeSummaryWidgetView = new WelcomeSummaryWidgetView(parent.getContext(), isFirstLaunch, skillName);
                return new WeatherViewHolder(welcomeSummaryWidgetView);
            case 25:
                // Type 25, the "headlines" template.
                WelcomeSummaryViewWidget summaryViewWidget = new WelcomeSummaryViewWidget(parent.getContext(), isFirstLaunch, skillName);
                return new WelcomeSummaryViewHolder(summaryViewWidget);
            case 26:
                // Type 26, the "meeting_notes" template.
                CalendarViewFragment calendarViewFragment = new CalendarViewFragment(parent.getContext(), widgetViewMoreEnum);
                return new MeetingNotesCalendarViewHolder(calendarViewFragment);
            default:
                // Define and return the ViewHolder for mixed widgets
                View mixView = LayoutInflater.from(kaWidgetFragmentContext).inflate(R.layout.generic_widget_pager_layout, parent, false);
                return new GenericWidgetViewHolder(mixView);
        }
    }

    /**
     * Selects the setWidget overload by holder class and passes the item at position from widget's
     * list, the same list the count came from. The first instanceof that matches wins. A
     * GenericWidgetViewHolder is bound only when its type is 1 or 10, and a holder that matches no
     * branch is left as it was. The summarycard, greeting and headline rows also cast activityObj
     * to KoraMainActivity for their compose footer. The list row also receives the item's trigger.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only this branch passes both the position and the view type number along with the panel
        // name and item.
        if ((holder instanceof GenericWidgetViewHolder && getItemViewType(position) == 10) || (holder instanceof GenericWidgetViewHolder && getItemViewType(position) == 1)) {
            ((GenericWidgetViewHolder) holder).getCustomView().setWidget(widget.getData().getName(), widget.getData().getWidgets().get(position), position, getItemViewType(position), false, panelData);
        } else if (holder instanceof GenericWidgetSingleViewHolder) {

            ((GenericWidgetSingleViewHolder) holder).getCustomView().setWidget(widget.getData().getName(), widget.getData().getWidgets().get(position), false, panelData);
        } else if (holder instanceof ArticleWidgetViewHolder) {
            ((ArticleWidgetViewHolder) holder).getCustomView().setWidget(widget.getData().getName(), widget.getData().getWidgets().get(position), position, false, panelData);
        } else if (holder instanceof MeetingViewHolder) {
            ((MeetingViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position), panelData);
        } else if (holder instanceof SkillViewHolder) {
            ((SkillViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position), panelData);
        } else if (holder instanceof AnnouncementViewHolder) {
            ((AnnouncementViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position), false, panelData);
        } else if (holder instanceof DefaultViewHolder) {
            ((DefaultViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position), panelData);
        } else if (holder instanceof HashTagViewHolder) {
            ((HashTagViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position), panelData);
        } else if (holder instanceof ChartListViewHolder) {
            ((ChartListViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position), panelData);
        } else if (holder instanceof WeatherViewHolder) {
            ((WeatherViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position));
            ((WeatherViewHolder) holder).getCustomView().setComposeFooterInterface((KoraMainActivity) activityObj);
        } else if (holder instanceof QuickActionViewHolder) {
            ((QuickActionViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position));
        } else if (holder instanceof EditViewHolder) {
            (((EditViewHolder) holder).btnEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens WidgetReOrderActivity with the whole panel model under the "data"
                    // extra. widget is read when the click happens, so a panel set after binding
                    // is the one that gets sent.
                    Intent i = new Intent(kaWidgetFragmentContext, WidgetReOrderActivity.class);
                    i.putExtra("data", widget);

                    kaWidgetFragmentContext.startActivity(i);
                }
            });
        } else if (holder instanceof PieChartViewHolder) {
            ((PieChartViewHolder) holder).getCustomView().setWidget(widget.getData().getName(), widget.getData().getWidgets().get(position), panelData);
        } else if (holder instanceof BarChartViewHolder) {
            ((BarChartViewHolder) holder).getCustomView().setWidget(widget.getData().getName(), widget.getData().getWidgets().get(position), panelData);
        } else if (holder instanceof LineChartViewHolder) {
            ((LineChartViewHolder) holder).getCustomView().setWidget(widget.getData().getName(), widget.getData().getWidgets().get(position), panelData);
        } else if (holder instanceof WeatherViewGreetingHolder) {
            ((WeatherViewGreetingHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position));
            ((WeatherViewGreetingHolder) holder).getCustomView().setComposeFooterInterface((KoraMainActivity) activityObj);
        } else if (holder instanceof WelcomeSummaryViewHolder) {
            ((WelcomeSummaryViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position));
            ((WelcomeSummaryViewHolder) holder).getCustomView().setComposeFooterInterface((KoraMainActivity) activityObj);
        } else if (holder instanceof ListWidgetViewHolder) {
            ((ListWidgetViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position), panelData, widget.getData().getWidgets().get(position).getTrigger());
        }else if (holder instanceof MeetingNotesCalendarViewHolder) {
            ((MeetingNotesCalendarViewHolder) holder).getCustomView().setWidget(widget.getData().getWidgets().get(position), panelData);
        }
    }

    /**
     * Counts widgetTemp's widget list; returns 0 when no panel has been set or the panel has no
     * widget list.
     */
    @Override
    public int getItemCount() {
        if (widgetTemp != null && widgetTemp.getData().getWidgets() != null) {
            return widgetTemp.getData().getWidgets().size();
        }
        return 0;
    }

    /**
     * Lowercases the item's template type and returns the fixed number that onCreateViewHolder
     * expects. For example, "PieChart" becomes "piechart", returns 20 and yields a
     * PieChartWidgetView. Every item must have a non-null template type, because toLowerCase is
     * called on it directly.
     */
    @Override
    public int getItemViewType(int position) {
        switch (widgetTemp.getData().getWidgets().get(position).getTemplateType().toLowerCase()) {
            case "meeting_notes":
                return 26;
            case "calendar_events":
                return 2;
            case "knowledge_list":
                return 7;
            case "hashtag_list":
                return 6;
            case "task_list":
                // The "task_list" and "file_list" templates split on the item's type. A type of
                // "list" picks the single generic view, 13 or 12, and any other type picks the
                // task view, 10 or 1. This case reads from widget, not widgetTemp, and a null
                // type picks the task view.
                if(widget.getData().getWidgets().get(position).getType() != null && widget.getData().getWidgets().get(position).getType().toLowerCase().equals("list")){
                    return 13;
                }
                return 10;
            case "skill":
                return 9;
            case "announcement_list":
                return 8;
            // Same split as "task_list": a type of "LIST" gives 12, and a type such as "grid"
            // gives 1.
            case "file_list":
                if(widget.getData().getWidgets().get(position).getType() != null && widget.getData().getWidgets().get(position).getType().toLowerCase().equals("list")){
                    return 12;
                }
                return 1;
            case "headlines":
                return 25;
            case "chartlist":
                return 14;
            case "piechart":
                return 20;
            case "barchart":
                return 21;
            case "linechart":
                return 22;
            case "weathergreeting":
                return 0;
            case "summarycard":
                return 24;
            case "list":
                return 23;
            // Any other template type. An item whose type equals "UtterancesList", ignoring case,
            // gets the quick action view (15); the rest, including items with a null type, get the
            // default view (11). Like the two list cases, this reads widget rather than
            // widgetTemp.
            default:
                if (widget.getData().getWidgets().get(position).getType() != null && widget.getData().getWidgets().get(position).getType().equalsIgnoreCase("UtterancesList")) {
                    return 15;
                } else {
                    return 11;
                }
        }
    }

    /**
     * Holds the GenericWidgetView built for types 12 and 13. The constructor casts itemView, so it
     * must be given that exact view class or a ClassCastException is thrown; the typed holders
     * below follow the same pattern.
     */
    public class GenericWidgetSingleViewHolder extends RecyclerView.ViewHolder {

        private GenericWidgetView customView;

        public GenericWidgetSingleViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (GenericWidgetView) itemView;

        }

        public GenericWidgetView getCustomView() {
            return customView;
        }
    }

    /**
     * Holds the MeetingWidgetView built for type 2, the "calendar_events" template.
     */
    public class MeetingViewHolder extends RecyclerView.ViewHolder {

        private MeetingWidgetView customView;

        public MeetingViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (MeetingWidgetView) itemView;

        }

        public MeetingWidgetView getCustomView() {
            return customView;
        }
    }

    /**
     * Holds the SkillWidgetView built for type 9, the "skill" template.
     */
    public class SkillViewHolder extends RecyclerView.ViewHolder {

        private SkillWidgetView customView;

        public SkillViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (SkillWidgetView) itemView;

        }

        public SkillWidgetView getCustomView() {
            return customView;
        }
    }

    /**
     * Holds the AnnouncementWidgetView built for type 8, the "announcement_list" template.
     */
    public class AnnouncementViewHolder extends RecyclerView.ViewHolder {

        private AnnouncementWidgetView customView;

        public AnnouncementViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (AnnouncementWidgetView) itemView;

        }

        public AnnouncementWidgetView getCustomView() {
            return customView;
        }

    }

    /**
     * Holds the DefaultWidgetView built for type 11, the fallback for unmatched templates.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        private DefaultWidgetView customView;

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (DefaultWidgetView) itemView;

        }

        public DefaultWidgetView getCustomView() {
            return customView;
        }
    }

    /**
     * Holds the TrendingHashTagView built for type 6, the "hashtag_list" template.
     */
    public class HashTagViewHolder extends RecyclerView.ViewHolder {

        private TrendingHashTagView customView;

        public HashTagViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (TrendingHashTagView) itemView;

        }

        public TrendingHashTagView getCustomView() {
            return customView;
        }

    }

    /**
     * Holds the ChartListWidgetView built for type 14, the "chartlist" template.
     */
    public class ChartListViewHolder extends RecyclerView.ViewHolder {

        private ChartListWidgetView customView;

        public ChartListViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (ChartListWidgetView) itemView;

        }

        public ChartListWidgetView getCustomView() {
            return customView;
        }

    }

    /**
     * Holds the PieChartWidgetView built for type 20, the "piechart" template.
     */
    public class PieChartViewHolder extends RecyclerView.ViewHolder {

        private PieChartWidgetView customView;

        public PieChartViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (PieChartWidgetView) itemView;

        }

        public PieChartWidgetView getCustomView() {
            return customView;
        }
    }

    /**
     * Holds the LineChartWidgetView built for type 22, the "linechart" template.
     */
    public class LineChartViewHolder extends RecyclerView.ViewHolder {

        private LineChartWidgetView customView;

        public LineChartViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (LineChartWidgetView) itemView;

        }

        public LineChartWidgetView getCustomView() {
            return customView;
        }
    }

    /**
     * Holds the BarChartWidgetView built for type 21, the "barchart" template.
     */
    public class BarChartViewHolder extends RecyclerView.ViewHolder {

        private BarChartWidgetView customView;

        public BarChartViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (BarChartWidgetView) itemView;

        }

        public BarChartWidgetView getCustomView() {
            return customView;
        }

    }

    /**
     * Holds the ListWidgetView built for type 23, the "list" template; its bind also passes the
     * item's trigger.
     */
    public class ListWidgetViewHolder extends RecyclerView.ViewHolder {

        private ListWidgetView customView;

        public ListWidgetViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (ListWidgetView) itemView;

        }

        public ListWidgetView getCustomView() {
            return customView;
        }

    }

    /**
     * Holds the WelcomeSummaryWidgetView built for type 24, "summarycard"; binding also sets
     * KoraMainActivity as its compose footer interface.
     */
    public class WeatherViewHolder extends RecyclerView.ViewHolder {

        private WelcomeSummaryWidgetView customView;

        public WeatherViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (WelcomeSummaryWidgetView) itemView;

        }

        public WelcomeSummaryWidgetView getCustomView() {
            return customView;
        }
    }

    /**
     * Holds the WelcomeSummaryGreeting built for type 0, "weathergreeting"; binding also sets the
     * compose footer interface.
     */
    public class WeatherViewGreetingHolder extends RecyclerView.ViewHolder {

        private WelcomeSummaryGreeting customView;

        public WeatherViewGreetingHolder(@NonNull View itemView) {
            super(itemView);
            customView = (WelcomeSummaryGreeting) itemView;

        }

        public WelcomeSummaryGreeting getCustomView() {
            return customView;
        }
    }

    /**
     * Holds the WelcomeSummaryViewWidget built for type 25, "headlines"; binding also sets the
     * compose footer interface.
     */
    public class WelcomeSummaryViewHolder extends RecyclerView.ViewHolder {

        private WelcomeSummaryViewWidget customView;

        public WelcomeSummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (WelcomeSummaryViewWidget) itemView;

        }

        public WelcomeSummaryViewWidget getCustomView() {
            return customView;
        }
    }

    /**
     * Holds the QuickActionWidgetView built for type 15, items whose type is "UtterancesList".
     */
    public class QuickActionViewHolder extends RecyclerView.ViewHolder {

        private QuickActionWidgetView customView;

        public QuickActionViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (QuickActionWidgetView) itemView;

        }

        public QuickActionWidgetView getCustomView() {
            return customView;
        }
    }

    /**
     * Holds the CalendarViewFragment built for type 26. It is passed to the holder as its item
     * view, so it is a View subclass here.
     */
    public class MeetingNotesCalendarViewHolder extends RecyclerView.ViewHolder {

        private CalendarViewFragment customView;

        public MeetingNotesCalendarViewHolder(@NonNull View itemView) {
            super(itemView);
            customView = (CalendarViewFragment) itemView;

        }

        public CalendarViewFragment getCustomView() {
            return customView;
        }

    }


    /**
     * Keeps a reference to the btnEdit child of its item view; binding sets a click listener on it
     * that opens the reorder screen. findViewById returns null if the layout has no such child.
     */
    class EditViewHolder extends RecyclerView.ViewHolder {
        View btnEdit;

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            btnEdit = itemView.findViewById(R.id.btnEdit);

        }
    }

    /**
     * Loads the bots SDK drawable round_shape_common and tries to fill it with a color. color is a
     * color resource id resolved through getResources().getColor, not a packed ARGB value. Any
     * exception, such as a drawable that is not a GradientDrawable or an unknown id, is caught,
     * and the drawable is returned unchanged.
     */
    private Drawable changeColorOfDrawable(Context context, int color) {

        Drawable mDrawable = ContextCompat.getDrawable(context, kore.botssdk.R.drawable.round_shape_common);
        try {
            ((GradientDrawable) mDrawable).setColor(context.getResources().getColor(color));
        } catch (Exception e) {
        }
        return mDrawable;
    }

    /**
     * Refresh requests from child views are not acted on here.
     */
    @Override
    public void updateItemToRefresh(int pos) {

    }

    /**
     * Weather summary updates get no response from this adapter.
     */
    @Override
    public void updateWeatherWidgetSummery(int itemPosition, String date) {

    }

    /**
     * Interface method used for widget item selection call back.
     */
    @Override
    public void widgetItemSelected(boolean isViewMoreSelected, int index) {

    }


    @Override
    public void tasksSelectedOrDeselected(boolean isShowing) {

    }

    /**
     * The only callback here with a body. It opens the details screen for the clicked knowledge
     * item with the given bundle, casting activityObj to Activity. It always passes false,
     * whatever isSavedArticlesEnabled says.
     */
    @Override
    public void knowledgeItemClicked(Bundle bundle, boolean isSavedArticlesEnabled) {
        KaUtility.launchViewDetailsActivity((Activity) activityObj, bundle, false);
    }

    /**
     * Empty, so views that report a change in view-more visibility get no response.
     */
    @Override
    public void meetingWidgetViewMoreVisibility(boolean isViewMoreVisible) {

    }

    /**
     * This and every callback below have empty bodies, so contact, drive, email, calendar,
     * knowledge collection, welcome summary, menu, dial-in and notes actions from the widget views
     * are dropped when this adapter is their listener.
     */
    @Override
    public void calendarContactItemClick(ContactViewListModel dataElements) {
    }

    @Override
    public void driveItemClicked(BotCaourselButtonModel dataElements) {
    }

    @Override
    public void emailItemClicked(String viewId, HashMap<String, String> headerLabelsMap) {
    }

    @Override
    public void calendarItemClicked(String calendarViewId, BaseCalenderTemplateModel eventDetails) {

    }


    @Override
    public void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements dataElements, String webUrl) {

    }

    @Override
    public void welcomeSummaryItemClick(WelcomeChatSummaryModel welcomeChatSummaryModel) {
    }

    @Override
    public void onWidgetMenuButtonClicked() {

    }

    @Override
    public void navigationToDialAndJoin(String calendarViewId, String meetingNotesId) {

    }

    @Override
    public void takeNotesNavigation(BaseCalenderTemplateModel eventDetails) {
    }

    @Override
    public void meetingNotesNavigation(Context context, String viewId, String title) {
    }
}
