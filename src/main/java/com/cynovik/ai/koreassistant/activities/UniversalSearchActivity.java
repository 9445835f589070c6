/*
 * Shows universal search results as swipeable tabs. The results arrive as a JSON string under
 * "data" in the ExtendedDataHolder singleton rather than in the intent. onCreate reads and clears
 * that string, parses it into a list of models and hands the list to a pager adapter whose pages
 * back the tabs, opening at the intent's position extra.
 */
package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.UniversalSearchPagerAdapter;
import com.cynovik.ai.koreassistant.application.ExtendedDataHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;

import kore.botssdk.models.KoraUniversalSearchModel;

public class UniversalSearchActivity extends KaAppCompatActivity {

    ViewPager pager_universal;
    TabLayout tab_layout;

    /**
     * Binds the layout's own toolbar as the action bar with a back arrow, in place of the
     * inherited setupActionBar.
     */
    protected void setupActionBar1()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Consumes every menu item; only home does anything.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_search);

        setupActionBar1();

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        pager_universal = (ViewPager) findViewById(R.id.pager_universal);

        // The TypeToken keeps the generic element type that Gson needs to build
        // KoraUniversalSearchModel items.
        Type list = new TypeToken<ArrayList<KoraUniversalSearchModel>>(){}.getType();

        ExtendedDataHolder extendedDataHolder = ExtendedDataHolder.getInstance();

        String data = null;
        if (extendedDataHolder.hasExtra("data")) {
            data = (String) extendedDataHolder.getExtra("data");
        }
        // Cleared whether or not data was found, so old results cannot reach a later launch.
        extendedDataHolder.clear();
        if (data == null) {
            Log.e("UniversalSearchActivity","data string null error");
            // Without data the screen stays up with its toolbar and no tabs; only a log entry is
            // written.
            return;
        }

        int position = getIntent().getIntExtra("position", 0);
        ArrayList<KoraUniversalSearchModel> universalSearchModels = new Gson().fromJson(data,list);
        UniversalSearchPagerAdapter universalSearchPagerAdapter = new UniversalSearchPagerAdapter(getSupportFragmentManager());
        universalSearchPagerAdapter.setData(universalSearchModels);
        pager_universal.setAdapter(universalSearchPagerAdapter);
        // position defaults to 0, the first tab, and is set before the tabs are linked so the tab
        // strip starts on the same page.
        pager_universal.setCurrentItem(position);
        tab_layout.setupWithViewPager(pager_universal);

        pager_universal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
