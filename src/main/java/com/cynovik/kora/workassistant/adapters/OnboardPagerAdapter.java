/*
 * Feeds a ViewPager one onboarding page per drawable in featuresLogo, five in all. Each page is an
 * inflated onboard_pager_item whose image view shows the drawable at that page's position.
 */
package com.cynovik.kora.workassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.cynovik.kora.workassistant.R;

public class OnboardPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * The array order sets the page order, and its length sets getCount, so adding an entry adds a
     * page.
     */
    private int[] featuresLogo = new int[]{
            R.drawable.ic_meetings_new,
            R.drawable.ic_tasks,
            R.drawable.ic_knowledge,
            R.drawable.ic_inetgrations,
            R.drawable.ic_search_icon
    };

    public OnboardPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return featuresLogo.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check against the view returned by instantiateItem. The cast assumes the
        // layout's root is a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false and added manually below. The returned view is the key
        // object that the pager passes to isViewFromObject and destroyItem.
        View itemView = mLayoutInflater.inflate(R.layout.onboard_pager_item, container, false);

        ImageView imageLogo = (ImageView) itemView.findViewById(R.id.onBoradPagerImageView);
        imageLogo.setImageResource(featuresLogo[position]);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

}
