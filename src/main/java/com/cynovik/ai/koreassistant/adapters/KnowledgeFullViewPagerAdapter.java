/*
 * Supplies one page per filter of a widget to a fragment pager, each page being a
 * KnowledgeFullViewFragment built from that filter, with the filter's title as the tab title.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynovik.ai.koreassistant.fragments.KnowledgeFullViewFragment;

import kore.botssdk.models.Widget;

public class KnowledgeFullViewPagerAdapter extends FragmentPagerAdapter {
    Widget widget;
    private Context mContext;
    public KnowledgeFullViewPagerAdapter(FragmentManager supportFragmentManager, Context mContext, Widget widget) {
        super(supportFragmentManager);
        this.mContext = mContext;
        this.widget=widget;

    }

    @Override
    public Fragment getItem(int i) {
        // Returns null when the widget or its filter list is absent; otherwise index i maps
        // straight to the filter at i.
        if (widget!=null&& widget.getFilters()!=null)
        return KnowledgeFullViewFragment.newInstance(widget.getFilters().get(i));
        else return null;
    }

    @Override
    public int getCount() {
        return widget.getFilters().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return widget.getFilters().get(position).getTitle();
    }
}
