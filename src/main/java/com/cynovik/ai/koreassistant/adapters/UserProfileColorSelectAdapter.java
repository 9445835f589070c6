/*
 * Backs a palette of profile colors in a list or grid. Each cell paints its swatch from the color
 * code string and shows a selection mark when that code equals the selected code, compared
 * ignoring case. updateProfColorSelection moves the selection to a tapped position and redraws.
 * getSelectedProfColorIndex maps a stored code back to its cell index.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.ColorModel;

import java.util.List;

public class UserProfileColorSelectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Selected color code, matched as a string. "#FF0000" and "#ff0000" count as the same color,
     * but equal colors written in different forms do not.
     */
    private String mSelectedProfColor;
    private List<ColorModel> mDataSource;  // the colors shown in the palette

    public UserProfileColorSelectAdapter(Context context, String selectedProfColor, List<ColorModel> dataSource){
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mSelectedProfColor = selectedProfColor;
        this.mDataSource = dataSource;
    }

    @Override
    public int getCount() {
        return mDataSource != null ? mDataSource.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Items are the color code strings, not the ColorModel objects.
     */
    @Override
    public String getItem(int position) {
        return mDataSource.get(position).getColorCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View curView;
        ViewHolder holder;

        View rowView = convertView;
        // reuse views
        if (rowView == null) {
            // inflate a new view if it does not exist
            holder = new ViewHolder();

            // A freshly inflated cell stores its ViewHolder in the view tag, so a recycled cell
            // skips the child lookups.
            curView = mInflater.inflate(R.layout.list_item_user_profile_color_select, parent, false);
            holder.colorPrev = (View)curView.findViewById(R.id.color_prev);
            holder.colorSelection = (ImageView)curView.findViewById(R.id.color_selection);

            curView.setTag(holder);
        } else {
            curView = convertView;
            holder = (ViewHolder)curView.getTag();
        }
        String curColorCode = getItem(position);
        // Color.parseColor throws IllegalArgumentException for a code it cannot read, so every
        // palette entry must be a valid color string such as "#RRGGBB".
        holder.colorPrev.setBackgroundColor(Color.parseColor(curColorCode));
        if(curColorCode.equalsIgnoreCase(mSelectedProfColor)){
            holder.colorSelection.setVisibility(View.VISIBLE);
        }else{
            holder.colorSelection.setVisibility(View.GONE);
        }
        return curView;
    }

    /**
     * Stores the code at pos as the selection and redraws all cells so only that one shows the
     * mark. It returns the code so the caller can save it.
     */
    public String updateProfColorSelection(int pos){
        mSelectedProfColor = getItem(pos);
        notifyDataSetChanged();
        return mSelectedProfColor;
    }

    /**
     * Scans in order and returns the first case-insensitive match, or -1 when the code is not in
     * the palette or the palette is empty.
     */
    public int getSelectedProfColorIndex(String matchStr){
        int selIndex = -1;
        int palSize = getCount();
        for(int index = 0; index < palSize; ++index){
            String tmpProfColor = ((String)getItem(index));
            if(tmpProfColor.equalsIgnoreCase(matchStr)){
                selIndex = index;
                break;
            }
        }
        return selIndex;
    }

    /**
     * Replaces the palette without changing the selected code. If that code is absent from the new
     * palette, no cell shows the mark.
     */
    public void updateColorPalette(List<ColorModel> palette){
        mDataSource = palette;
        notifyDataSetChanged();
    }

    //Views of a single item in the list.
    private class ViewHolder {
        View colorPrev; // preview of the color
        ImageView colorSelection;      // mark shown on the selected color
    }
}
