/*
 * Lists the rooms of a building for selection. When there are no rooms to show, it shows one
 * placeholder row instead, which covers loading, an empty result and no building chosen. Callers
 * pass a working response and an original through setData. setFilteredRooms then replaces the
 * working response's room list, while getData returns the original. Taps and long presses toggle a
 * room in the adapter's own id-keyed map, report the whole map to RoomItemPress, and flip the
 * room's isSelected flag. With isFromSelectedRooms set, rows show a cancel button and are not
 * clickable, and onCancelPress clears a room from both the map and its flag.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomsAdapter extends RecyclerView.Adapter {
    /**
     * roomsResponse is the object that is shown and filtered. roomsResponseOrginal is what getData
     * returns, and filtering here does not touch it.
     */
    RoomsOfBuildingResponse roomsResponse, roomsResponseOrginal;
    /**
     * Both fields hold the same activity instance, which is set in the constructor.
     */
    RoomFinderActivity activity, context;
    public static final int NO_DATA = 1, DATA_FOUND = 2;
    /**
     * The map is keyed by room id and holds the same Room objects as the list, so each room
     * appears in it at most once.
     */
    Map<String, RoomsOfBuildingResponse.Room> mapSelected = new HashMap<>();
    RoomItemPress roomItemPress;
    /**
     * isApiCalling only changes the placeholder row. setApiCalling does not refresh the list by
     * itself.
     */
    boolean isFromSelectedRooms, isApiCalling = false;

    public RoomsAdapter(RoomFinderActivity context, RoomItemPress roomItemPress) {
        this.context = context;
        activity = context;
        this.roomItemPress = roomItemPress;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == DATA_FOUND) {
            View cartView = LayoutInflater.from(context).inflate(R.layout.rooms_item_view, parent, false);
            return new RoomsViewHolder(cartView);
        } else {
            View noDataView = LayoutInflater.from(context).inflate(R.layout.no_data_room_view, parent, false);
            return new EmptyViewHolder(noDataView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RoomsViewHolder) {
            RoomsViewHolder roomsHolder = (RoomsViewHolder) holder;
            // This is reached only when the room list is non-empty, because the view type is
            // DATA_FOUND only in that case.
            RoomsOfBuildingResponse.Room room = roomsResponse.getRooms().get(position);
            // A room without its own building takes the response's building, so the address line
            // below can read the building name from the room.
            if (room.getBuilding() == null) {
                room.setBuilding(roomsResponse.getBuilding());
            }
            if (!isFromSelectedRooms) {
                // In browsing mode, a room already in the activity's selected map is marked as
                // selected, so earlier choices stay highlighted. This line only sets the flag and
                // never clears it.
                if (activity.getSelectedRoomsMap() != null && activity.getSelectedRoomsMap().size() > 0 && activity.getSelectedRoomsMap().get(room.getId()) != null) {
                    room.setIsSelected(true);

                }
                // A selected row gets the highlight background. Passing null removes the highlight
                // from a recycled view.
                roomsHolder.room_main.setBackground(room.isSelected() ? context.getResources().getDrawable(R.drawable.room_selected) : null);
            }

            roomsHolder.btn_cancel.setVisibility(isFromSelectedRooms ? View.VISIBLE : View.GONE);
            // The status is compared ignoring case. "Available" in any case gets rounded_one_side,
            // and any other status gets rounded_one_sidered.
            roomsHolder.layout_indicator.setBackground(context.getResources().getDrawable(room.getStatus().equalsIgnoreCase("available") ? R.drawable.rounded_one_side : R.drawable.rounded_one_sidered));

            roomsHolder.tvRoomName.setText(room.getName());
            // Capacity is zero-padded to two digits, so 4 shows "04" and 12 shows "12".
            roomsHolder.tv_room_capacity.setText(String.format("%02d", roomsResponse.getRooms().get(position).getCapacity()));
            String buildingAndFloorDetails = "";

            // The floor text is left out when the floor is null or negative. Floor 0 gives "Ground
            // floor," and floor 3 in building B in city C gives "Floor 3,B, C".
            if (room.getFloorNumber() != null && room.getFloorNumber() > -1) {
                buildingAndFloorDetails = (room.getFloorNumber() == 0) ? "Ground floor," : "Floor " + room.getFloorNumber() + ",";
            }
            buildingAndFloorDetails += room.getBuilding().getName();
            if (room.getBuilding().getAddress() != null) {
                buildingAndFloorDetails += ", " + room.getBuilding().getAddress().getCity();
            }
            roomsHolder.tv_address.setText(buildingAndFloorDetails);
            roomsHolder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roomItemPress != null) {
                        roomItemPress.onCancelPress(room.getId());
                    }
                }
            });
            // In selected-rooms mode the row is disabled, so rooms can be removed only through the
            // cancel button.
            roomsHolder.room_main.setEnabled(isFromSelectedRooms ? false : true);
            roomsHolder.room_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An id that is absent gets added and one that is present gets removed. The
                    // whole map is passed on, so the listener always receives the current
                    // selection.
                    if (mapSelected.get(room.getId()) == null) {
                        mapSelected.put(room.getId(), room);
                    } else {
                        mapSelected.remove(room.getId());
                    }
                    if (roomItemPress != null) {
                        roomItemPress.roomItemPress(mapSelected);
                    }
                    // The row's flag is flipped separately from the map. Every row is then rebound
                    // so the highlight backgrounds repaint.
                    roomsResponse.getRooms().get(position).setIsSelected(!roomsResponse.getRooms().get(position).isSelected());
                    notifyDataSetChanged();
                }
            });
            roomsHolder.room_main.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mapSelected.get(room.getId()) == null) {
                        mapSelected.put(room.getId(), room);
                    } else {
                        mapSelected.remove(room.getId());
                    }
                    if (roomItemPress != null) {
                        roomItemPress.roomItemPress(mapSelected);
                    }
                    roomsResponse.getRooms().get(position).setIsSelected(!roomsResponse.getRooms().get(position).isSelected());
                    notifyDataSetChanged();

                    return true;
                }
            });
        } else {
            EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
            // While loading, the card is hidden and the text reads "Rooms Loading ...". Otherwise
            // the card is shown with "No rooms found".
            emptyHolder.cardv_view.setVisibility(!isApiCalling ? View.VISIBLE : View.GONE);
            emptyHolder.no_text_tv.setText(isApiCalling ? "Rooms Loading ..." : "No rooms found");
            if (!isApiCalling) {
                // When the response has no building, the text becomes a prompt to choose a
                // building. A null response keeps "No rooms found".
                if (roomsResponse != null && roomsResponse.getBuilding() == null) {
                    emptyHolder.no_text_tv.setText("Select the building to find rooms");
                }
            }

        }
    }

    /**
     * This returns null, not an empty list, when nothing is selected. Otherwise it returns a new
     * list of the map's values in HashMap order.
     */
    public List<RoomsOfBuildingResponse.Room> getSelectedRooms() {
        if (mapSelected != null && mapSelected.size() > 0) {
            return new ArrayList<>(mapSelected.values());
        }
        return null;
    }
    public RoomsOfBuildingResponse getData() {
        return roomsResponseOrginal;
    }

    public void setData(RoomsOfBuildingResponse roomsResponse, RoomsOfBuildingResponse orginal) {
        // The header is shown only when the working response has at least one room. setData does
        // not refresh the rows itself.
        activity.setHeaderVisiblity((roomsResponse != null && roomsResponse.getRooms() != null && roomsResponse.getRooms().size() > 0));
        this.roomsResponse = roomsResponse;
        this.roomsResponseOrginal = orginal;
    }

    public void setFilteredRooms(ArrayList<RoomsOfBuildingResponse.Room> filteredList) {
        // This replaces the room list on the working response object, so setData must already have
        // supplied a non-null response.
        roomsResponse.setRooms(filteredList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return (roomsResponse != null && roomsResponse.getRooms() != null && roomsResponse.getRooms().size() > 0) ? DATA_FOUND : NO_DATA;
    }

    @Override
    public int getItemCount() {
        // Missing or empty data still yields one row, which holds the placeholder view.
        return (roomsResponse != null && roomsResponse.getRooms() != null && roomsResponse.getRooms().size() > 0) ? roomsResponse.getRooms().size() : 1;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView no_text_tv;
        View cardv_view;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);

            no_text_tv = itemView.findViewById(R.id.no_text_tv);
            cardv_view = itemView.findViewById(R.id.cardv_view);
        }
    }

    class RoomsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout room_main;
        LinearLayout layout_indicator;
        TextView tvRoomName, tv_room_capacity, tv_address;
        View btn_cancel;

        public RoomsViewHolder(@NonNull View itemView) {
            super(itemView);
            room_main = itemView.findViewById(R.id.room_main);
            layout_indicator = itemView.findViewById(R.id.layout_indicator);
            tvRoomName = itemView.findViewById(R.id.tvRoomName);
            tv_room_capacity = itemView.findViewById(R.id.tv_room_capacity);
            tv_address = itemView.findViewById(R.id.tv_address);
            btn_cancel = itemView.findViewById(R.id.btn_cancel);
        }
    }

    public void setIsFromSelectedRooms(boolean isFromSelectedRooms) {
        this.isFromSelectedRooms = isFromSelectedRooms;
    }

    /**
     * Removes the id from the map and reports the map, even when nothing was removed. It then
     * clears the flag on the first room whose id matches ignoring case. The list refreshes only
     * when such a room is found.
     */
    public void onCancelPress(String id) {
        if (mapSelected != null && mapSelected.size() > 0) {
            mapSelected.remove(id);
        }
        if (roomItemPress != null) {
            roomItemPress.roomItemPress(mapSelected);
        }
        if (roomsResponse != null && roomsResponse.getRooms() != null) {
            for (RoomsOfBuildingResponse.Room room : roomsResponse.getRooms()) {
                if (room.getId().equalsIgnoreCase(id)) {
                    room.setIsSelected(false);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void setApiCalling(boolean apiCalling) {
        isApiCalling = apiCalling;
    }
}
