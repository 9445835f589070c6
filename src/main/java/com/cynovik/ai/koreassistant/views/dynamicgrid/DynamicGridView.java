package com.cynovik.ai.koreassistant.views.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of teams; it lays out a BaseDynamicGridAdapter's items in the adapter's columns.
 */
public class DynamicGridView extends GridView {

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        if (adapter instanceof BaseDynamicGridAdapter)
            setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
        super.setAdapter(adapter);
    }
}
