/*
 * Serves the fragments and tab titles for a ViewPager from a list of KoreHomeFragmentModel, using
 * a FragmentStatePagerAdapter.
 */
package com.cynovik.ai.koreassistant.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cynovik.ai.koreassistant.models.KoreHomeFragmentModel;

import java.util.ArrayList;

public class ReUsableTabbedIconAdapter extends FragmentStatePagerAdapter {

    /**
     * Page order and page count follow this list, and changing it without notifying the adapter
     * leaves the pager out of step.
     */
    ArrayList<KoreHomeFragmentModel> fragmentModelArrayList;
    String userId;
    private ViewPager viewPager;

    public ReUsableTabbedIconAdapter(ViewPager viewPager, FragmentManager fm,
                                     ArrayList<KoreHomeFragmentModel> koreHomeFragmentModels) {
        super(fm);
        this.fragmentModelArrayList = koreHomeFragmentModels;
        this.viewPager = viewPager;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance stored in the model rather than building a new one.
        return fragmentModelArrayList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return fragmentModelArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentModelArrayList.get(position).getTitle();
    }


    @Override
    public int getItemPosition(Object object) {
        // Returns the base result, which by default keeps existing pages in place when
        // notifyDataSetChanged is called.
        return super.getItemPosition(object);
    }
}
