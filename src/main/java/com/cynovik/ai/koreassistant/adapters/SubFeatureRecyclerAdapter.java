/*
 * Shows a list of strings as tappable titles, with one of them marked as selected. The selected
 * row is tracked by index in selectedPosition and gets a 1dp stroke in the highlight color and a
 * bold face. Every other row gets a stroke in the white resource and a normal face. A tap reads
 * the bound string back from the view's tag, moves the selection to that string's index, hands the
 * string to the listener and redraws every row.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.viewholders.SubFeatureViewHolder;

import java.util.ArrayList;

import kore.botssdk.utils.KaFontUtils;

public class SubFeatureRecyclerAdapter extends RecyclerView.Adapter<SubFeatureViewHolder> {
    Context context;
    ArrayList<String>data;
    LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    private int selectedColor,normalColor;
    private int selectedPosition = 0,dp1;

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    /**
     * Only stores the index; the caller must refresh the adapter for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnItemClickListener{
        public void onItemClick(String data);
    }

    public SubFeatureRecyclerAdapter(Context context, ArrayList<String> data, OnItemClickListener onItemClickListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.onItemClickListener = onItemClickListener;
        selectedColor = this.context.getResources().getColor(R.color.color_afeefa);
        normalColor = this.context.getResources().getColor(R.color.white);
        // Pixel count for one dp, used as the stroke width in both the selected and normal states.
        dp1 = (int) AppUtils.convertDpToPixel(context,1);
    }

    @NonNull
    @Override
    public SubFeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.sub_feature_layout,null);
        KaFontUtils.applyCustomFont(context,view);
        View titleView = view.findViewById(R.id.title_view);
        // The listener is attached once per created view, so it reads the current string from the
        // tag set in onBindViewHolder rather than from a captured position.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String data = (String) view.getTag();
                // indexOf gives the first match, so with duplicate strings the first copy is
                // highlighted; a tag not found in data yields -1 and no row is highlighted.
                selectedPosition = SubFeatureRecyclerAdapter.this.data.indexOf(data);
                SubFeatureRecyclerAdapter.this.onItemClickListener.onItemClick(data);
                notifyDataSetChanged();
            }
        });
        return new SubFeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubFeatureViewHolder holder, int position) {
        String data = this.data.get(position);
        holder.getTitleView().setText(data);
        holder.getTitleView().setTag(data);
        if(selectedPosition == position){
            ((GradientDrawable) holder.getTitleView().getBackground()).setStroke(dp1,selectedColor);
            holder.getTitleView().setTypeface(holder.getTitleView().getTypeface(),Typeface.BOLD);
        }else {
            ((GradientDrawable) holder.getTitleView().getBackground()).setStroke(dp1,normalColor);
            // Typeface.create derives a non-bold face from the current one; setTypeface with
            // NORMAL alone would leave a bold typeface unchanged.
            holder.getTitleView().setTypeface(Typeface.create(holder.getTitleView().getTypeface(),Typeface.NORMAL),Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
