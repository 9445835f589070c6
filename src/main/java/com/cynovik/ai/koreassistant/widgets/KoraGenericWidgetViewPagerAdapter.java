/*
 * Builds ViewPager pages of GenericWidgetViewForLeft, one per Filter in a list that arrives
 * through setFilterValues. Until that call the count is zero. Each page gets its own Filter plus
 * the adapter's shared view type, name, refresh time, root id, pagination flag and view-more mode.
 */
package com.cynovik.ai.koreassistant.widgets;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.cynovik.ai.koreassistant.views.widgetviews.GenericWidgetViewForLeft;

import java.util.List;

import kore.botssdk.models.Filter;
import kore.botssdk.utils.WidgetViewMoreEnum;

public class KoraGenericWidgetViewPagerAdapter extends PagerAdapter {

    private final SparseArray<View> instantiatedViews = new SparseArray<View>();
    private List<Filter> filtersList;
    private Context mContext;
    private int viewType;
    private String name;
    String rootId;
    private String refreshTime;
    WidgetViewMoreEnum widgetViewMoreEnum;
    boolean isPaginationRequired;

    public KoraGenericWidgetViewPagerAdapter(Context mContext, String name, String rootId, boolean isPaginationRequired, WidgetViewMoreEnum widgetViewMoreEnum) {
        this.mContext = mContext;
        this.name = name;
        this.rootId = rootId;
        this.widgetViewMoreEnum = widgetViewMoreEnum;
        this.isPaginationRequired = isPaginationRequired;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // filtersList is read without a null check, so setFilterValues must run before the pager
        // creates pages.
        View layout = new GenericWidgetViewForLeft(mContext, filtersList.get(position), viewType, name, refreshTime, rootId, isPaginationRequired, widgetViewMoreEnum);
        // The id is the view type plus the position, e.g. view type 5 at position 2 gives 7.
        layout.setId(viewType + position);
        container.addView(layout);
        instantiatedViews.put(position, layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        instantiatedViews.remove(position);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing before setFilterValues.
        return filtersList != null ? filtersList.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return filtersList.get(position).getTitle();
    }

    /**
     * Pages that already exist keep the Filter they were built with. Only pages created after this
     * call see the new list and refresh time.
     */
    public void setFilterValues(List<Filter> filters, String refreshTime) {
        this.filtersList = filters;
        this.refreshTime = refreshTime;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns null when no page is instantiated at that position.
     */
    public View getRegisteredView(int position) {
        return instantiatedViews.get(position);
    }

}
