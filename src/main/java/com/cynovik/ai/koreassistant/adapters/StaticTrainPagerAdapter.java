/*
 * Builds the walkthrough pages from two string-array resources. One static_train_page is inflated
 * per position and filled with the title and text at that index. The page view itself is handed to
 * the ViewPager as the page's key.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cynovik.ai.koreassistant.R;

/**
 * The four pages of the teach walkthrough, each a title and a text.
 */
public class StaticTrainPagerAdapter extends PagerAdapter {
    private final Context context;
    private final String[] titles;
    private final String[] texts;

    public StaticTrainPagerAdapter(Context context) {
        this.context = context;
        titles = context.getResources().getStringArray(R.array.teach_walkthrough_titles);
        // Titles and texts are paired by index. Because getCount looks only at titles, texts needs
        // at least as many entries as titles.
        texts = context.getResources().getStringArray(R.array.teach_walkthrough_texts);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key object, so an identity comparison
        // matches a view to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.static_train_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(titles[position]);
        ((TextView) page.findViewById(R.id.description)).setText(texts[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
