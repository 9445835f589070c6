/*
 * Returns the first child of the ViewPager whose layout params are not flagged as decor, scanning
 * children in index order, or null when there are no children or all are decor.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerUtils {

    public static View getCurrentView(ViewPager viewPager) {
        viewPager.getCurrentItem();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            final View child = viewPager.getChildAt(i);
            final ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!layoutParams.isDecor) {
                return child;
            }
        }
        return null;
    }
}
