/*
 * Lists meeting rooms with a status strip, a padded capacity, an address line and a cancel button.
 * When there are no rooms it shows one "No rooms found" row instead. getItemViewType and
 * getItemCount both branch on whether rooms is empty, so an empty list becomes exactly one NO_DATA
 * item. AddAllRooms swaps in a new list and redraws everything. A cancel tap sends the room's id
 * to RoomItemPress.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.RoomFinderActivity;
import com.cynovik.ai.koreassistant.interfaces.RoomItemPress;
import com.cynovik.ai.koreassistant.models.RoomsOfBuildingResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectedRoomsAdapter extends RecyclerView.Adapter {
    /**
     * activity and context are set from the same constructor argument, so they always refer to the
     * same RoomFinderActivity.
     */
    RoomFinderActivity activity;
    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int NO_DATA =1;
    public static final int DATA_FOUND =2;
    RoomItemPress roomItemPress;
    RoomFinderActivity context;

    List<RoomsOfBuildingResponse.Room> rooms;
    public SelectedRoomsAdapter(RoomFinderActivity context, RoomItemPress callback){
        this.context =context;
        this.activity =context;
        this.roomItemPress =callback;
        // Starting with an empty list means the placeholder row shows until AddAllRooms is called.
        rooms = new ArrayList<>();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Any view type other than DATA_FOUND gets the no-data layout.
        if(viewType ==DATA_FOUND) {
            View view = LayoutInflater.from(context).inflate(R.layout.rooms_item_view, parent, false);
            return new RoomsViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.no_data_room_view, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class, which matches the view type chosen for the position.
        if(holder instanceof RoomsViewHolder) {
            RoomsViewHolder roomsHolder =(RoomsViewHolder)holder;
            final RoomsOfBuildingResponse.Room room = rooms.get(position);
            roomsHolder.btn_cancel.setVisibility(View.VISIBLE);
            // A status equal to "available" in any letter case gets the rounded_one_side strip,
            // and every other status gets rounded_one_sidered. getStatus must not be null here.
            roomsHolder.layout_indicator.setBackground(room.getStatus().equalsIgnoreCase("available") ? (context.getResources().getDrawable(R.drawable.rounded_one_side)) : context.getResources().getDrawable(R.drawable.rounded_one_sidered));
            roomsHolder.tvRoomName.setText(room.getName());
            // Pads to two digits, so 8 becomes "08" and 12 stays "12".
            roomsHolder.tv_room_capacity.setText(String.format("%02d",room.getCapacity()));
            String address ="";
            // Traced: floor 3, building "B" and city "C" give "Floor 3,B, C". A null or negative
            // floor drops the prefix, while floor 0 is kept.
            if(room.getFloorNumber()!=null && room.getFloorNumber() > -1)
                address ="Floor "+room.getFloorNumber()+",";
            address =address+room.getBuilding().getName();
            if(room.getBuilding().getAddress() !=null){
                address =address+", "+room.getBuilding().getAddress().getCity();
            }
            roomsHolder.tv_address.setText(address);
            // A new listener is attached on every bind so it captures the room now at this
            // position.
            roomsHolder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(roomItemPress !=null )
                    roomItemPress.onCancelPress(room.getId());
                }
            });
        }else{
            EmptyViewHolder emptyViewHolderr =(EmptyViewHolder)holder;
            emptyViewHolderr.cardv_view.setVisibility(View.VISIBLE);
            emptyViewHolderr.no_text_tv.setText("No rooms found");
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, since the choice depends only on whether the list has
        // any rooms.
        if(rooms!=null && rooms.size()>0)
            return DATA_FOUND;
        else
            return NO_DATA;
    }

    @Override
    public int getItemCount() {

        // An empty list still reports one item, the placeholder row.
        return rooms.size()>0?rooms.size() :1;
    }

    public void AddAllRooms(List<RoomsOfBuildingResponse.Room> rooms) {
        // Keeps the caller's list reference, so later changes to that list show up on the next
        // redraw.
        this.rooms =rooms;
        notifyDataSetChanged();
    }

    class RoomsViewHolder extends RecyclerView.ViewHolder{
        LinearLayout room_main;
        LinearLayout layout_indicator;
        TextView tvRoomName,tv_room_capacity,tv_address;
        View  btn_cancel;
        public RoomsViewHolder(@NonNull View itemView) {
            super(itemView);
            room_main =itemView.findViewById(R.id.room_main);
            layout_indicator =itemView.findViewById(R.id.layout_indicator);
            tvRoomName =itemView.findViewById(R.id.tvRoomName);
            tv_room_capacity =itemView.findViewById(R.id.tv_room_capacity);
            tv_address =itemView.findViewById(R.id.tv_address);
            btn_cancel =itemView.findViewById(R.id.btn_cancel);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder{
        TextView no_text_tv;
        View cardv_view;
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            no_text_tv =itemView.findViewById(R.id.no_text_tv);
            cardv_view =itemView.findViewById(R.id.cardv_view);

        }
    }
}
