/*
 * Shows a floor picker and reports the chosen floor through RoomSetTextInterface. Until
 * setMaxFloor is called, the row count field is zero and the adapter shows a single no-floor-data
 * row. Once it holds a positive count, every row is a floor row. Row 0 is "Any", row 1 is "Ground
 * floor", and row n is "Floor n-1".
 */
package com.cynovik.ai.koreassistant.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.RoomFinderActivity;
import com.cynovik.ai.koreassistant.interfaces.RoomSetTextInterface;

public class RoomFloorAdapter extends RecyclerView.Adapter {
    RoomFinderActivity context;
    RoomSetTextInterface roomSetTextInterface;
    /**
     * After setMaxFloor has run, this holds the number of rows to show, not the highest floor
     * itself.
     */
    int maxFloorNumber;
    int EMPTY_LIST = 0, DATA_FOUND = 1;


    public RoomFloorAdapter(RoomFinderActivity context, RoomSetTextInterface roomSetTextInterface) {
        this.context = context;
        this.roomSetTextInterface = roomSetTextInterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == DATA_FOUND) {
            View selectorVIew = LayoutInflater.from(context).inflate(R.layout.item_floor_view, viewGroup, false);
            return new CapacityViewHolder(selectorVIew);
        } else {
            View errorVIew = LayoutInflater.from(context).inflate(R.layout.no_floor_data_view, viewGroup, false);
            return new NoDataViewHolder(errorVIew);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type. When the count is positive every row is a floor row; otherwise
        // the single row is the no-data view.
        return (maxFloorNumber > 0) ? DATA_FOUND : EMPTY_LIST;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CapacityViewHolder) {
            CapacityViewHolder holder = (CapacityViewHolder) viewHolder;
            // Row 0 reads "Any" and row 1 reads "Ground floor". From row 2 on, the floor is the
            // position minus one, so row 4 reads "Floor 3".
            holder.tv_floor_no.setText((position == 0) ? "Any" : ((position - 1) == 0) ? "Ground floor" : "Floor " + (position - 1));
           holder.tv_floor_no.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Row 0 sends "Select Floor" with -1 for no floor. Every other row sends its
                   // shown text with its floor number, so row 1 sends "Ground floor" and 0.
                   roomSetTextInterface.setText((position==0)?"Select Floor":holder.tv_floor_no.getText().toString(), (position == 0) ? -1 : (position - 1));

               }
           });
        }
    }

    @Override
    public int getItemCount() {
        // A count of zero still returns one row, so the no-data view has a place to appear.
        return (maxFloorNumber == 0) ? 1 : maxFloorNumber;
    }

    class NoDataViewHolder extends RecyclerView.ViewHolder {
        public NoDataViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class CapacityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_floor_no;

        public CapacityViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_floor_no = itemView.findViewById(R.id.tv_floor_no);
        }
    }

    public void setMaxFloor(int maxFloorNumber, boolean isAny) {
        // With isAny, two rows are added, one for "Any" and one for the ground floor. For example,
        // a max floor of 5 gives 7 rows: Any, Ground floor, then Floor 1 to Floor 5. Without isAny
        // the value is stored unchanged as the row count.
        this.maxFloorNumber = (isAny) ? maxFloorNumber + 2 : maxFloorNumber;
        notifyDataSetChanged();
    }
}
