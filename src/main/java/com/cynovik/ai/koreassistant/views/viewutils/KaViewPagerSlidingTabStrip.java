/*
 * Builds a horizontal row of equal-width text tabs from a ViewPager's adapter and keeps their
 * colours in step with the pager's current page. setViewPager must be called first: it stores the
 * pager, listens for page changes and builds the tabs, and both notifyDataSetChanged and
 * invalidateTabViews read that pager. A tab tap only moves the pager; the pager's page-selected
 * callback then recolours the tabs, so the colour follows the pager rather than the tap.
 */
package com.cynovik.ai.koreassistant.views.viewutils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, titled by the pager adapter; a tap selects the
 * page and the selected tab is drawn apart from the others.
 */
public class KaViewPagerSlidingTabStrip extends LinearLayout {

    /** An adapter that gives each tab an icon and knows the selected page. */
    public interface PageTabProviderTextIcon {
        int getPageIconResId(int position);

        int getCurrentSelectedPosition();
    }

    private ViewPager pager;
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    /**
     * Size in scaled pixels (sp); it is read only when notifyDataSetChanged builds the tabs, so a
     * new value shows on the next rebuild.
     */
    private int textSize = 13;
    private int indicatorHeight;
    private int underlineColor;
    private int underlineHeight;

    public KaViewPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal orientation lets the zero-width, weight-1 tabs share the width side by side.
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateTabViews();
            }
        });
        notifyDataSetChanged();
    }

    /** Builds one tab for each page the adapter has now. */
    public void notifyDataSetChanged() {
        // Clears the old tabs so a rebuild does not append a second set; the pager and its adapter
        // must already be set.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each click listener captures its own copy of the index, so every tab opens its own
            // page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share; for example, 3 pages in a 300
            // px strip gives 100 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // No page-change event fires on a rebuild, so the new tabs are coloured here against the
        // pager's current item.
        invalidateTabViews();
    }

    /** Marks the selected tab. */
    public void invalidateTabViews() {
        // Child index is taken as page index, which holds because notifyDataSetChanged adds one
        // TextView per page in order.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
        }
    }

    /**
     * Recolours at once, unlike setTextSize, which waits for a rebuild.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidateTabViews();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
    }
}
