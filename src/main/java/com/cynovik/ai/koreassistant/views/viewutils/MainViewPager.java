/*
 * Adds no behaviour to ViewPager; both constructors pass straight through, and the two-argument
 * one is the one layout inflation calls.
 */
package com.cynovik.ai.koreassistant.views.viewutils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager the onboarding slideshow pages through.
 */
public class MainViewPager extends ViewPager {
    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
