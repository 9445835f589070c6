/*
 * A NestedScrollView whose height can be capped, given either in pixels or in density-independent
 * units; the content scrolls once it would exceed the cap.
 */
package com.cynovik.ai.koreassistant.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MaxHeightNestedScrollView extends NestedScrollView {
    // A value of 0 or less means no height limit

    private int maxHeight = -1;

    public MaxHeightNestedScrollView(Context context) {
        super(context);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getMaxHeight() {
        return maxHeight;
    }


    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMaxHeightDensity(int maxHeight) {
        // Converts dp to pixels by truncating, for example 201 dp at density 1.5 gives 301.5 and
        // then 301 px.
        this.maxHeight = (int) (maxHeight * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces the parent's spec outright, even an EXACTLY one: with a cap of
        // 550 and a parent offering exactly 800, the view measures to its content but never above
        // 550.
        heightMeasureSpec = maxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
