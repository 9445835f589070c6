/*
 * Shows time zones in a RecyclerView, one data-bound row per TimeZoneModel, and puts a check mark
 * on the row whose index equals the stored selected position. A tap only reports the row's
 * position to the OnItemClickListener given at construction. The caller decides the new selection
 * and passes it back through setTimeZoneModels.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.databinding.TimezoneListItemLayoutBinding;
import com.cynovik.korelib.models.TimeZoneModel;

import java.util.ArrayList;

public class TimeZonesAdapter extends RecyclerView.Adapter<TimeZonesAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private final OnItemClickListener listener;
    private ArrayList<TimeZoneModel> timeZoneModels;
    /**
     * Index of the checked row. The default of -1 checks no row.
     */
    private int selPos =-1;


    public TimeZonesAdapter(Context context,OnItemClickListener listener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listener=listener;
    }

    public ArrayList<TimeZoneModel> getTimeZoneModels() {
        return timeZoneModels;
    }
    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter. It does not
     * notify, so the caller must refresh the view.
     */
    public void setTimeZoneModels(ArrayList<TimeZoneModel> timeZoneModels,int pos) {
        this.timeZoneModels=new ArrayList<>(timeZoneModels);
        selPos=pos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TimezoneListItemLayoutBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.timezone_list_item_layout,parent,false);
        ViewHolder holder =  new ViewHolder(binding,listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeZoneModel Item = timeZoneModels.get(position);
        holder.binding.setTItem(Item);
        // Visibility is set in both branches because a recycled row may still show the mark from
        // an earlier position.
        if (position==selPos) {
            holder.imgCheck.setVisibility(View.VISIBLE);
        } else {
            holder.imgCheck.setVisibility(View.GONE);
        }
        holder.binding.txtCountry.setText(Item.getTimeZoneName());
        // The second line reads as name, comma, country name, for example "Paris, France".
        holder.binding.txtCity.setText(Item.getName()+", "+Item.getCountryName());
    }

    @Override
    public int getItemCount() {
        // Returns zero until setTimeZoneModels is first called.
        return timeZoneModels!=null?timeZoneModels.size():0;
    }

    public interface OnItemClickListener{
         void onItemClick(int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TimezoneListItemLayoutBinding binding;
        ImageView imgCheck;
        OnItemClickListener listener;

        public ViewHolder(TimezoneListItemLayoutBinding binding,OnItemClickListener listener) {
            super(binding.getRoot());
            this.binding=binding;
            imgCheck=binding.getRoot().findViewById(R.id.imgCheck);
            binding.getRoot().setOnClickListener(this);
            this.listener=listener;
        }

        @Override
        public void onClick(View v) {
         // Reports the row's current layout position rather than the model, so the listener
         // indexes its own list.
         listener.onItemClick(getLayoutPosition());
        }
    }
}
