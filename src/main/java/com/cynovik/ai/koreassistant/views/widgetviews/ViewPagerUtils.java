/*
 * Returns the child of the ViewPager whose layout params are not flagged as decor and whose page
 * position matches the current item, or null when no such child is found.
 */
package com.cynovik.ai.koreassistant.views.widgetviews;

import android.view.View;

import java.lang.reflect.Field;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerUtils {

    public static View getCurrentView(ViewPager viewPager) {
        final int currentItem = viewPager.getCurrentItem();
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            final View child = viewPager.getChildAt(i);
            final ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!layoutParams.isDecor && getPosition(layoutParams) == currentItem) {
                return child;
            }
        }
        return null;
    }

    private static int getPosition(ViewPager.LayoutParams layoutParams) {
        try {
            Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            return field.getInt(layoutParams);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return -1;
        }
    }
}
