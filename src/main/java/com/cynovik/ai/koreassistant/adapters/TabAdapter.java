/*
 * Renders a row of icon tabs from KoreHomeFragmentModel items through data binding. The tab at
 * activePosition gets the active background, the active icon tint and a width computed from its
 * title. Inactive tabs keep a fixed width of 48dp. The constructor sizes tab 0, which matches the
 * default activePosition of 0, and setActivePosition recomputes the width for the new tab. Taps
 * are reported by position to a TabChangeListener, and the adapter itself does not change
 * activePosition on a tap.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.databinding.TabbedIconLayoutBinding;
import com.cynovik.ai.koreassistant.models.KoreHomeFragmentModel;

import java.util.ArrayList;

import kore.botssdk.application.AppControl;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.view.viewUtils.DimensionUtil;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<KoreHomeFragmentModel> tabs;
    private int activePosition;
    private TabChangeListener tabChangeListener;
    private int activeColor,normalColor;
    private TextView textView;
    private int activeWidth,normalWidth,dp1;
    private Drawable activeDrawable,inactiveDrawable;
    public TabAdapter(Context mContext, ArrayList<KoreHomeFragmentModel> tabs) {
        this.mContext = mContext;
        this.tabs = tabs;
        AppControl.getInstance().getDimensionUtil();
        // dp1 is one dp in pixels, truncated to an int; 48 of them give the inactive width.
        dp1 = (int) DimensionUtil.dp1;
        normalWidth = 48*dp1;
        activeColor = mContext.getResources().getColor(R.color.splash_color);
        normalColor = mContext.getResources().getColor(R.color.color_A7A9BE);
        // Never added to a layout; it only supplies a Paint set to 14sp and the "medium" custom
        // typeface, used to measure titles.
        textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textView.setTypeface(KaFontUtils.getCustomTypeface("medium", mContext));
        // mutate() gives each drawable its own state, so the two setColor calls below change
        // neither each other nor other users of the same resource.
        activeDrawable = ContextCompat.getDrawable(mContext, R.drawable.rectangle_4dpradius).mutate();
        inactiveDrawable = ContextCompat.getDrawable(mContext,R.drawable.rectangle_4dpradius).mutate();
        ((GradientDrawable)inactiveDrawable).setColor(mContext.getResources().getColor(R.color.color_f4f4f4));
        ((GradientDrawable)activeDrawable).setColor(mContext.getResources().getColor(R.color.color_edf1fe));
        // Skipped for a null or empty list; otherwise the first title sets the initial active
        // width, since activePosition starts at 0.
        if (tabs != null && tabs.size() > 0) {
            calculateWidths(tabs.get(0).getTitle());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new TabAdapter.ViewHolder(
                DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.tabbed_icon_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tabbedIconLayoutBinding.setTabModel(tabs.get(position));
        holder.tabbedIconLayoutBinding.setIsActive(position == activePosition ? true : false);
        holder.tabbedIconLayoutBinding.layoutDeails.setBackground(position == activePosition ? activeDrawable : inactiveDrawable);
        // Writes the width straight into the root's layout params, which exist because the binding
        // was inflated against the parent.
        holder.tabbedIconLayoutBinding.getRoot().getLayoutParams().width = activePosition == position ? activeWidth : normalWidth;
        holder.tabbedIconLayoutBinding.getRoot().setOnClickListener(view -> {
            // tabChangeListener must be set before the first tap; the position passed is the one
            // this row was bound with.
            tabChangeListener.onTabChanged(position);
        });
        // SRC_IN repaints the icon's opaque pixels in the active or normal color.
        holder.tabbedIconLayoutBinding.image.setColorFilter((position == activePosition ? activeColor : normalColor), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public int getActivePosition() {
        return activePosition;
    }

    /**
     * Does not notify; the caller must refresh the list for the new width and colors to show. The
     * index must lie within tabs.
     */
    public void setActivePosition(int activePosition) {
        this.activePosition = activePosition;
        calculateWidths(tabs.get(activePosition).getTitle());
    }

    public TabChangeListener getTabChangeListener() {
        return tabChangeListener;
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    private void calculateWidths(String text) {
        int padding  = 11*2*dp1;
        // Adds 22dp of padding twice to the measured text. For example, with dp1 = 3 and a 100px
        // title, the width is 100 + 66 + 66 = 232px.
        activeWidth =(int) calculateWidth(text)+padding+(2*11*dp1);

    }

    private float calculateWidth(String text){

        Rect rt = new Rect();
        Paint paint = textView.getPaint();
        // getTextBounds returns the tight ink box of the glyphs, which can be a little narrower
        // than the advance width that measureText would give.
        paint.getTextBounds(text,0,text.length(),rt);
        return (rt.width());

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TabbedIconLayoutBinding tabbedIconLayoutBinding;

        public ViewHolder(TabbedIconLayoutBinding binding) {
            super(binding.getRoot());
            this.tabbedIconLayoutBinding = binding;
        }
    }

    public interface TabChangeListener {
        void onTabChanged(int postion);
    }
}
