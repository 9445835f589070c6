/*
 * Supplies ViewPager pages for one widget, one page per entry in the widget's filter list. Each
 * page is a new GenericWidgetView built from the page position, the shared listener and widget, a
 * per-page name, the widget's refresh interval, the pagination flag and the view-more mode. Live
 * pages are tracked by position, so callers can reach them until the pager destroys them.
 */
package com.cynovik.ai.koreassistant.widgets;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cynovik.ai.koreassistant.views.widgetviews.GenericWidgetView;

import kore.botssdk.listener.VerticalListViewActionHelper;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.WidgetViewMoreEnum;

public class GenericWidgetViewPagerAdapter extends PagerAdapter {

    /**
     * Holds only the most recently instantiated page, which need not be the one on screen.
     */
    private GenericWidgetView itemLayout;
    private final SparseArray<View> instantiatedFragments = new SparseArray<View>();
    private Activity mContext;
    private VerticalListViewActionHelper listener;
    private Widget widget;
    private String name;
    boolean isPaaginationRequired;
    WidgetViewMoreEnum widgetViewMoreEnum;

    public GenericWidgetViewPagerAdapter(Activity mContext, VerticalListViewActionHelper listener, Widget modelData, String name, boolean isPaaginationRequired, WidgetViewMoreEnum widgetViewMoreEnum ) {
        this.listener = listener;
        this.mContext = mContext;
        this.widget = modelData;
        this.widgetViewMoreEnum = widgetViewMoreEnum;
        this.name = name;
        this.isPaaginationRequired = isPaaginationRequired;
    }

    @Override
    public int getCount() {
        // Both the page count and the titles come from getFilters, so the widget and its filter
        // list must be non-null.
        return widget.getFilters().size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page name is the adapter name joined directly to the filter title, e.g. "Tasks" +
        // "Open" gives "TasksOpen".
        itemLayout = new GenericWidgetView(mContext, position, listener, widget, name + widget.getFilters().get(position).getTitle(), widget.getRefreshInterval(), isPaaginationRequired, widgetViewMoreEnum);
        container.addView(itemLayout);
        instantiatedFragments.put(position, itemLayout);
        return itemLayout;
    }

    public GenericWidgetView getGenView() {
        return itemLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry first keeps getRegisteredView from returning a view that has been
        // detached.
        instantiatedFragments.remove(position);
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return widget.getFilters().get(position).getTitle();
    }

    /**
     * Returns null for a position whose page is not currently instantiated.
     */
    public View getRegisteredView(int position) {
        return instantiatedFragments.get(position);
    }

}
