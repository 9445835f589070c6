/*
 * Pages a ViewPager through the fragments and titles held in a list of GenericFragmentModel, using
 * a FragmentPagerAdapter.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynovik.ai.koreassistant.models.GenericFragmentModel;

import java.util.ArrayList;

public class ReusablePagerAdapter extends FragmentPagerAdapter {

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    ArrayList<GenericFragmentModel> fragmentModelArrayList = new ArrayList<>();
    String userId;

    public ReusablePagerAdapter(Context mCo, FragmentManager fm, ArrayList<GenericFragmentModel> genericFragmentModelArrayList) {
        super(fm);
        this.fragmentModelArrayList = genericFragmentModelArrayList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
        // position yet, and it returns the stored instance.
        return fragmentModelArrayList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return fragmentModelArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Provides the tab label for each page from its model's title.
        return fragmentModelArrayList.get(position).getTitle();
    }

}
