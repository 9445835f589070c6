/*
 * Shows each selected meeting slot as one text line of the form "date, start to end", with times
 * lowercased. Rows come from the slot list, and setData replaces that list without telling the
 * RecyclerView to redraw.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.views.SelectedSlotsViewHolder;

import java.text.MessageFormat;
import java.util.ArrayList;

import kore.botssdk.models.MeetingSlotModel;
import kore.botssdk.utils.DateUtils;

public class SelectedSlotsAdapter extends RecyclerView.Adapter<SelectedSlotsViewHolder> {

    LayoutInflater layoutInflater;
    Context context;
    private ArrayList<MeetingSlotModel.Slot> data;

    public  void setData(ArrayList<MeetingSlotModel.Slot> data) {

        // No notify call is made, so the caller must refresh the adapter after swapping data.
        this.data = data;
    }

    public SelectedSlotsAdapter(LayoutInflater layoutInflater, Context context, ArrayList<MeetingSlotModel.Slot> data) {
        this.layoutInflater = layoutInflater;
        this.context = context;
        this.data = data;
    }

    @Override
    public SelectedSlotsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.selected_slots_view, null);
         // The holder also receives the context passed to this adapter.
         return new SelectedSlotsViewHolder(view,context);
    }

    @Override
    public void onBindViewHolder( SelectedSlotsViewHolder viewHolder, int position) {
        // The slot is stored as the time view's tag and replaced on every bind, so a recycled view
        // carries its current slot.
        viewHolder.getSlotTime().setTag(data.get(position));
        MeetingSlotModel.Slot slots = data.get(position);
        // Lowercasing makes the AM/PM markers appear in lower case, whatever case DateUtils
        // returns.
        String slotStartTime = DateUtils.getTimeInAmPm(slots.getStart()).toLowerCase();
        String slotEndTime = DateUtils.getTimeInAmPm(slots.getEnd()).toLowerCase();
        String onDate = DateUtils.getSlotsDate(slots.getStart());
        // {0} is the date, {1} the start time and {2} the end time, each taken from the same slot.
        viewHolder.getSlotTime().setText(MessageFormat.format("{0}, {1} to {2}", onDate, slotStartTime, slotEndTime));



    }
    @Override
    public int getItemCount() {
        // data must be non-null before the RecyclerView asks for a count.
        return data.size();
    }


}
