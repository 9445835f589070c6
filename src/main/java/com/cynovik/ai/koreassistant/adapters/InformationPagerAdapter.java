/*
 * Supplies a three-tab pager, All, Personal and Shared, each an InformationFragment told its mode
 * through the argument key "mode". The tabs are built once in the constructor, and getItem,
 * getCount and getPageTitle all read the same list by position. The order of the adds therefore
 * fixes the tab order.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynovik.ai.koreassistant.fragments.InformationFragment;

import java.util.ArrayList;

public class InformationPagerAdapter extends FragmentPagerAdapter {
    /**
     * Indexed by tab position; its size is the page count.
     */
    ArrayList<FragmentModel> fragmentModelArrayList = new ArrayList<>();
    String userId;

    public InformationPagerAdapter(Context context, FragmentManager fm, String userId) {
        super(fm);
        createTabsArray();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the pre-built instance for the position, not a new fragment on each call.
        return fragmentModelArrayList.get(position).fragment;
    }

    @Override
    public int getCount() {
        return fragmentModelArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentModelArrayList.get(position).title;
    }


    private void createTabsArray() {
        // A new Bundle is made for each fragment, so each fragment keeps its own mode instead of
        // all three sharing the last value written.
        Bundle bundle = new Bundle();
        bundle.putString("mode", "all");
        InformationFragment allInformationFragment = new InformationFragment();
        allInformationFragment.setArguments(bundle);
        fragmentModelArrayList.add(new FragmentModel("All", allInformationFragment, FragmentStates.STATE_ALL));

        bundle = new Bundle();
        bundle.putString("mode", "personal");
        InformationFragment personalInformationFragment = new InformationFragment();
        personalInformationFragment.setArguments(bundle);
        fragmentModelArrayList.add(new FragmentModel("Personal", personalInformationFragment, FragmentStates.STATE_PERSONAL));

        bundle = new Bundle();
        bundle.putString("mode", "shared");
        InformationFragment sharedInformationFragment = new InformationFragment();
        sharedInformationFragment.setArguments(bundle);
        fragmentModelArrayList.add(new FragmentModel("Shared", sharedInformationFragment, FragmentStates.STATE_SHARED));
    }

    /**
     * Pairs a tab title with its fragment instance and a FragmentStates value.
     */
    class FragmentModel {
        String title;
        Fragment fragment;
        FragmentStates state;

        FragmentModel(String title, Fragment fragment, FragmentStates state) {
            this.title = title;
            this.fragment = fragment;
            this.state = state;
        }
    }


    public enum FragmentStates {
        STATE_ALL,
        STATE_PERSONAL,
        STATE_SHARED
    }
}
