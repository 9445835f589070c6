/*
 * Pages universal search results, one fragment per result category, with the category title and
 * hit count as the tab label. setData must be called before the pager queries the adapter, because
 * getCount and getItem read the list directly.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cynovik.ai.koreassistant.fragments.UniversalSearchViewFragment;

import java.util.ArrayList;

import kore.botssdk.models.KoraUniversalSearchModel;

public class UniversalSearchPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<KoraUniversalSearchModel> data;
    Context context;

    public UniversalSearchPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        UniversalSearchViewFragment universalSearchViewFragment = new UniversalSearchViewFragment();
        universalSearchViewFragment.setData(data.get(position));
        universalSearchViewFragment.setArguments(new Bundle());
        return universalSearchViewFragment;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String processedTitle;
        String title = data.get(position).getTitle();
        if(data.get(position).getCount()>0){
            title = title+" ("+data.get(position).getCount()+")";
        }
        processedTitle = title;
        return processedTitle;
    }

    public void setData(ArrayList<KoraUniversalSearchModel> universalSearchModels) {
        this.data = universalSearchModels;
    }
}
