/*
 * Lets the user pick meeting rooms and hands the choice back to the calling screen as a result
 * intent. At startup two REST calls run: one loads the building and city list, and one loads
 * suggested rooms into RoomsAdapter. Picking a building reloads rooms for that building. Four
 * filter boxes each open a PopupWindow built by popupDisplay. Each popup writes its choice into
 * the text and tag of a filter TextView, and filterTheList reads those tags back to narrow the
 * adapter's list. Selected rooms gather in a collapsible bottom sheet, confirm returns them, and
 * back asks before returning a cancel payload.
 */
package com.cynovik.ai.koreassistant.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.slider.RangeSlider;
import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.ExpandableListAdapter;
import com.cynovik.ai.koreassistant.adapters.RoomFeaturesAdapter;
import com.cynovik.ai.koreassistant.adapters.RoomFloorAdapter;
import com.cynovik.ai.koreassistant.adapters.RoomsAdapter;
import com.cynovik.ai.koreassistant.adapters.SelectedRoomsAdapter;
import com.cynovik.ai.koreassistant.interfaces.RoomItemPress;
import com.cynovik.ai.koreassistant.interfaces.RoomSetTextInterface;
import com.cynovik.ai.koreassistant.models.BuildingAndCitiesResponse;
import com.cynovik.ai.koreassistant.models.DropDownHeader;
import com.cynovik.ai.koreassistant.models.RoomFeatureModel;
import com.cynovik.ai.koreassistant.models.RoomsOfBuildingResponse;
import com.cynovik.ai.koreassistant.models.RoomsPayloadModel;
import com.cynovik.ai.koreassistant.models.SearchNoContent;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.network.NetworkEvents;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.NetworkUtility;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All filter state lives in view tags. tv_building holds the chosen Building and tv_floor an
 * Integer floor. tv_capacity holds the capacity as a String. tv_feature's plain tag holds the full
 * RoomFeatureModel list, and its R.id.feature tag holds the sorted selected type names.
 */
public class RoomFinderActivity extends KaAppCompatActivity {

    /**
     * Assigned only in onCreateOptionsMenu; it is enabled whenever a building or any room filter
     * is active and disabled when nothing is chosen.
     */
    MenuItem clearFilter;
    RelativeLayout layoutBottomSheet;
    ImageView arrow_btn;
    ExpandableListView expListView;
    TextView tv_building;
    View arrow_layout;
    RecyclerView rooms_recycler;
    BottomSheetBehavior sheetBehavior;
    TextView text_count;
    TextView building_name;
    TextView tv_floor,tv_capacity,tv_feature;
    View layout_building,layout_floor_main,layout_capacity,layout_feature;
    Button btnConfirm;
    /**
     * Filled on each successful room response, keyed by the buildingId that was requested; the
     * suggested-rooms load passes null, so its building is stored under the null key.
     */
    Map<String, RoomsOfBuildingResponse.Building> buildingMap;
    /**
     * Replaced wholesale by the map RoomsAdapter reports on every selection change, and exposed
     * through getSelectedRoomsMap.
     */
    Map<String, RoomsOfBuildingResponse.Room> selectedRooms;
    RecyclerView bottomSheetRecycler;
    LinearLayout bottom_header;
    SelectedRoomsAdapter selectedRoomsAdapter;
    RoomsAdapter roomsAdapter;
    /**
     * Set to true by the two callbacks in every outcome, and never reset. Once both are true, each
     * later room load closes the progress dialog on its own completion.
     */
    boolean isBuildingApiCallDone = false,isRoomApiCallDone = false;
    View header_room;
    /**
     * Stays null unless the launching intent carried a dateTime; it is sent with every room
     * request.
     */
    RoomsPayloadModel roomsPayloadModel = null;

    /**
     * Plain map lookup; returns null for any building whose rooms have not been loaded yet.
     */
    public RoomsOfBuildingResponse.Building getBuildingById(String buildingID) {
        return buildingMap.get(buildingID);
    }

    /**
     * Binds the building popup's expandable list to a clone of citiesAndBuilding and wires the
     * search box and the click handlers. The caller must make sure citiesAndBuilding is loaded
     * first.
     */
    public void populateBuilding(PopupWindow popw,RoomFinderActivity thisActivity,TextView view,ExpandableListView listview, EditText edt_search) {
        // preparing list data
        BuildingAndCitiesResponse cloneCitiesBuilding = null;
        try {
            cloneCitiesBuilding = citiesAndBuilding.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // The listAdapter field is replaced every time the building popup opens, and the search
        // watcher below updates whichever adapter the field holds.
        listAdapter = new ExpandableListAdapter(thisActivity,cloneCitiesBuilding,view);
        // setting list adapter
        listview.setAdapter(listAdapter);

        if(edt_search != null) {
            edt_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int length) {
                    // filter your list from your input
                    if(charSequence!=null && charSequence.length() != 0 && !charSequence.toString().trim().equalsIgnoreCase("")) {

                        ArrayList<Object> cityAndBuildingObjectList = new ArrayList<>();
                        ArrayList<Object> cityObjectList = new ArrayList<>();
                        ArrayList<Object> buildingObjectList = new ArrayList<>();

                        // Keeps only City and Building entries whose name contains the trimmed
                        // query, ignoring case. For example, " ber " becomes "ber" and matches a
                        // city named "Berlin" and a building named "Bern HQ".
                        for(Object data : citiesAndBuilding.getAllCitiesForSearch()) {
                            boolean isBuildingOrCity = false;
                            if(data instanceof BuildingAndCitiesResponse.City || data instanceof BuildingAndCitiesResponse.Building)
                                isBuildingOrCity = true ;

                            String dataName = "";

                            if(isBuildingOrCity) {
                                if(data instanceof BuildingAndCitiesResponse.City)
                                    dataName = ((BuildingAndCitiesResponse.City) data).getName();
                                else
                                    dataName = ((BuildingAndCitiesResponse.Building) data).getName();

                                if(dataName.toLowerCase().contains(""+charSequence.toString().trim().toLowerCase())) {
                                    if(data instanceof BuildingAndCitiesResponse.City) {
                                        cityObjectList.add(data);
                                    }
                                    if(data instanceof BuildingAndCitiesResponse.Building) {
                                        buildingObjectList.add(data);
                                    }
                                }
                            }

                        }

                        // The result always lists buildings before cities, whatever their order in
                        // the source, and each group falls back to a placeholder. If the query
                        // matches two cities and no buildings, the list is [All Buildings header,
                        // "No buildings found", All Cities header, city, city].
                        cityAndBuildingObjectList.add(new DropDownHeader("All Buildings"));
                        if(buildingObjectList.size()>0)
                            cityAndBuildingObjectList.addAll(buildingObjectList);
                        else
                            cityAndBuildingObjectList.add(new SearchNoContent("No buildings found"));

                        cityAndBuildingObjectList.add(new DropDownHeader("All Cities"));
                        if(cityObjectList.size()>0)
                            cityAndBuildingObjectList.addAll(cityObjectList);
                        else
                            cityAndBuildingObjectList.add(new SearchNoContent("No cities found"));

                        // The list mixes header and placeholder objects with the models, and the
                        // adapter decides how each kind is drawn.
                        listAdapter.setFilteredCities(cityAndBuildingObjectList);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        listAdapter.setFilteredCities(citiesAndBuilding.getCities());
                        listAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        // Listview Group click listener
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Only group rows tagged with a Building count as a selection. Buildings appear as
                // groups in search results. Other groups skip this branch and return false, so the
                // list keeps its default expand and collapse.
                if(v.getTag() instanceof BuildingAndCitiesResponse.Building) {
                    edt_search.clearFocus();

                    clearFilter.setEnabled(true);

                    BuildingAndCitiesResponse.Building building = (BuildingAndCitiesResponse.Building) v.getTag();
                    tv_building.setText(building.getName());
                    tv_building.setTag(building);
                    tv_building.setTextColor(getResources().getColor(R.color.color_202124));
                    // The header shows "City - Building" when the building has an address with a
                    // city, and the building name alone otherwise.
                    String cityName = "";
                    if(building != null && building.getAddress() != null)
                        cityName = building.getAddress().getCity();

                    building_name.setText(!cityName.equalsIgnoreCase("")?cityName+" - "+building.getName():building.getName());

                    // Reloads rooms for this building, and getRecentRooms also resets the floor,
                    // capacity and feature filters before the request.
                    getRecentRooms(Utils.ah(authData.getAccessToken()), userData.getId(), false, building.getId());

                    popw.dismiss();
                }
                // Returning false leaves the click to ExpandableListView's default group handling.
                return false;
            }
        });

        // Listview Group expanded listener
        listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        // Listview Group collapsed listener
        listview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Listview on child click listener
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                edt_search.clearFocus();

                // Child rows are cast straight to Building, so every child view must be tagged
                // with one.
                BuildingAndCitiesResponse.Building building = (BuildingAndCitiesResponse.Building) v.getTag();
                tv_building.setText(building.getName());
                tv_building.setTag(building);
                tv_building.setTextColor(getResources().getColor(R.color.color_202124));
                clearFilter.setEnabled(true);

                String cityName = "";
                if(building != null && building.getAddress() != null)
                    cityName = building.getAddress().getCity();

                building_name.setText(!cityName.equalsIgnoreCase("")?cityName+" - "+building.getName():building.getName());

                // Same flow as a group selection: reload rooms for the chosen building, then close
                // the popup.
                getRecentRooms(Utils.ah(authData.getAccessToken()), userData.getId(),false, building.getId());

                popw.dismiss();
                return false;
            }
        });


    }

    /**
     * Rebuilds the adapter's visible list from a fresh clone of the given response, using the
     * values stored in the filter tags. A floor of -1, a capacity of 0 and a null feature list
     * each mean that filter is off. The building tag only decides whether Clear filter is enabled;
     * it removes no rooms, since the data already belongs to one building.
     */
    public void filterTheList(RoomsOfBuildingResponse roomsOfBuildingResponse) {

        RoomsOfBuildingResponse cloneRespons = null;
        try {
             cloneRespons = roomsOfBuildingResponse.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        boolean isBuildingNeedToApply = false;
        int floor = -1;
        int capacity = 0;
        ArrayList<String> features = null;

        if(tv_building.getTag() != null)
            isBuildingNeedToApply = true;
        if(tv_floor.getTag() != null)
            floor = (int) tv_floor.getTag();
        if(tv_capacity.getTag() != null)
            capacity = Integer.parseInt((String) tv_capacity.getTag());
        if(tv_feature.getTag(R.id.feature) != null)
            features = (ArrayList<String>) tv_feature.getTag(R.id.feature);

        // With no filter active, every room is shown and Clear filter is disabled.
        if(!isBuildingNeedToApply && floor == -1 && capacity == 0 && features == null) {
            roomsAdapter.setFilteredRooms((ArrayList<RoomsOfBuildingResponse.Room>) cloneRespons.getRooms());
            roomsAdapter.notifyDataSetChanged();
            clearFilter.setEnabled(false);
            return;
        } else {
            clearFilter.setEnabled(true);
        }

        // The cast requires getRooms to return an ArrayList.
        ArrayList<RoomsOfBuildingResponse.Room> filter = cloneRespons.getRooms() != null ? (ArrayList<RoomsOfBuildingResponse.Room>) cloneRespons.getRooms() : new ArrayList<>();

        ArrayList<RoomsOfBuildingResponse.Room> filterResult = new ArrayList<>();
        for(RoomsOfBuildingResponse.Room room : filter) {
            // A room is kept when three tests pass. Its capacity must be at least the chosen one.
            // When features are selected, its amenitiesFilter must be non-empty and contain them
            // all. When the building has floors and one is chosen, its floor must match exactly.
            // With capacity "6", one selected feature and floor 2, an 8-seat room on floor 2 that
            // lists the feature is kept; a 4-seat room is not.
            boolean isCapacityContain = room.getCapacity() >= capacity;
            boolean isFeatureFilterEnable = features != null ? true : false;
            boolean isFloorFilterEnable = cloneRespons.getMaxFloorNumber() >= 0 && floor > -1 ? true : false;

            if(isCapacityContain) {
                if(isFeatureFilterEnable && (features != null && room.getAmenitiesFilter().size() > 0 && room.getAmenitiesFilter().containsAll(features))) {
                    if(isFloorFilterEnable && room.getFloorNumber() == floor) {
                        filterResult.add(room);
                    } else if(!isFloorFilterEnable) {
                        filterResult.add(room);
                    }
                } else if(!isFeatureFilterEnable) {
                    if(isFloorFilterEnable && room.getFloorNumber() == floor) {
                        filterResult.add(room);
                    } else if(!isFloorFilterEnable) {
                        filterResult.add(room);
                    }
                }
            }
        }

        roomsAdapter.setFilteredRooms(filterResult);
        roomsAdapter.notifyDataSetChanged();

    }

    /**
     * Stores the full model list in the plain tag so the features popup reopens with the same
     * selections. The sorted selected type names go under R.id.feature, or null when none are
     * selected, which filterTheList treats as no feature filter. Only the label color changes
     * here, not its text.
     */
    public void setFeaturesTag(ArrayList<RoomFeatureModel> features) {
        ArrayList<String> featureArray = new ArrayList<>();
        for(RoomFeatureModel feature : features) {
            if(feature.isSelected()) {
                featureArray.add(feature.getType());
            }
        }
        // Sorting only fixes the order; the containsAll test in filterTheList ignores order.
        Collections.sort(featureArray);
        tv_feature.setTag(features);
        tv_feature.setTextColor(getResources().getColor(featureArray.size()>0?R.color.color_202124:R.color.color_BDC1C6));
        tv_feature.setTag(R.id.feature,featureArray.size()>0?featureArray:null);
        // Applies the new feature choice to the room list at once.
        filterTheList(roomsAdapter.getData());
    }

    /**
     * Builds a full-width, focusable PopupWindow from select_building_view that shows only the
     * section for options; the caller anchors and shows it.
     */
    public PopupWindow popupDisplay(RoomFinderActivity thisActivity, TextView view,KORA_OPTIONS options) {

        final PopupWindow popw = new PopupWindow(thisActivity);

        View popupView = getLayoutInflater().inflate(R.layout.select_building_view, null);

        // These locals hide the fields of the same name, which is why the dismiss listener reaches
        // the screen's boxes through RoomFinderActivity.this.
        View layout_building = popupView.findViewById(R.id.layout_building_root);
        View layout_floor = popupView.findViewById(R.id.layout_floor);
        View layout_capacity = popupView.findViewById(R.id.layout_capacity_view);
        View layout_feature = popupView.findViewById(R.id.layout_feature_view);
        switch (options) {
            case BUILDIG:
                layout_building.setVisibility(View.VISIBLE);
                EditText edt_search = popupView.findViewById(R.id.edt_search_view);
                // The expListView field is pointed at this popup's list each time the building
                // popup is built.
                expListView = popupView.findViewById(R.id.lvExp);
                // If cities have not loaded yet, the building section opens with no adapter.
                if(citiesAndBuilding != null)
                    populateBuilding(popw,this,view,expListView,edt_search);
                break;
            // VIDEO and AUDIO make no section visible, so those popups show only the bare layout.
            case VIDEO:
                break;
            case AUDIO:
                break;
            case FLOOR:
                layout_floor.setVisibility(View.VISIBLE);
                RecyclerView floorRecycler = popupView.findViewById(R.id.recycler_floor);
                floorRecycler.setLayoutManager(new LinearLayoutManager(thisActivity));
                // The floor adapter reports a label and a floor number. Any number above -1
                // darkens the label, and -1 greys it, meaning no floor filter. The popup closes
                // and the list is filtered again.
                RoomFloorAdapter roomFloorAdapter = new RoomFloorAdapter(thisActivity, new RoomSetTextInterface() {
                    @Override
                    public void setText(String floor, int flr) {
                        tv_floor.setText(floor);
                        tv_floor.setTag(flr);
                        tv_floor.setTextColor(getResources().getColor(flr > -1?R.color.color_202124:R.color.color_BDC1C6));
                        popw.dismiss();

                        filterTheList(roomsAdapter.getData());
                    }
                });
                // The floor choices come from the current data's maximum floor and its
                // hasFloorNumber flag.
                roomFloorAdapter.setMaxFloor(roomsAdapter.getData().getMaxFloorNumber(),roomsAdapter.getData().getHasFloorNumber());
                floorRecycler.setAdapter(roomFloorAdapter);
                break;
            case CAPACITY:
                layout_capacity.setVisibility(View.VISIBLE);
                RangeSlider rangeSlider = popupView.findViewById(R.id.slider);
                TextView tv = popupView.findViewById(R.id.cap_count);
                // The slider always starts at 0, and its upper end is set only when the maximum
                // capacity is above 0; otherwise the upper end is left unchanged. Exceptions
                // thrown by the slider are ignored.
                rangeSlider.setValueFrom(0.0f);

                if(roomsAdapter.getData().getMaxCapacity() != null) {
                    tv.setText(roomsAdapter.getData().getMaxCapacity()+"");
                    try {
                        if(roomsAdapter.getData().getMaxCapacity()>0) {
                            rangeSlider.setValueTo(roomsAdapter.getData().getMaxCapacity());
                        }
                    }catch(Exception e) {

                    }
                }

                // Restores the last chosen value from the String tag; for example, "6" becomes
                // 6.0f.
                if(tv_capacity.getTag() != null) {
                    rangeSlider.setValues(Float.parseFloat((String) tv_capacity.getTag()));
                }

                rangeSlider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
                    @Override
                    public void onStartTrackingTouch(@NonNull RangeSlider rangeSlider) {

                    }

                    @Override
                    public void onStopTrackingTouch(@NonNull RangeSlider slider) {
                        try {
                            if(slider.getValues() != null && slider.getValues().size()>0) {
                                tv_capacity.setText(Math.round(slider.getValues().get(0)) == 0 ?"Capacity":Math.round(slider.getValues().get(0))+"");
                                tv_capacity.setTag(Math.round(slider.getValues().get(0))+"");
                                tv_capacity.setTextColor(getResources().getColor(Math.round(slider.getValues().get(0)) == 0 ?R.color.color_BDC1C6:R.color.color_202124));
                                filterTheList(roomsAdapter.getData());
                            }
                        }catch (Exception e) {

                        }
                    }
                });
                break;
            case FEATURES:
                // The stored list is reused so earlier choices persist; addAll copies references,
                // so the adapter toggles the same model objects. On the first open, four
                // unselected default features are created.
                ArrayList<RoomFeatureModel> models = new ArrayList<>();

                if(tv_feature.getTag() != null) {
                    models.addAll((ArrayList<RoomFeatureModel>)tv_feature.getTag());
                } else {
                    RoomFeatureModel model1 = new RoomFeatureModel("audioDeviceName","Audio","audioDeviceName",false);
                    RoomFeatureModel model2 = new RoomFeatureModel("videoDeviceName","Video","videoDeviceName",false);
                    RoomFeatureModel model3 = new RoomFeatureModel("displayDeviceName","Display","displayDeviceName",false);
                    RoomFeatureModel model4 = new RoomFeatureModel("isWheelChairAccessible","Accessible","isWheelChairAccessible",false);

                    models.add(model1);
                    models.add(model2);
                    models.add(model3);
                    models.add(model4);
                }

                layout_feature.setVisibility(View.VISIBLE);
                RecyclerView featureRecyler = popupView.findViewById(R.id.recyler_featuer);
                // Feature toggles are laid out in two columns.
                featureRecyler.setLayoutManager(new GridLayoutManager(thisActivity,2));
                RoomFeaturesAdapter adapter = new RoomFeaturesAdapter(thisActivity,models);
                featureRecyler.setAdapter(adapter);
                break;
        }

        // A focusable popup takes keyboard input for the building search field and receives the
        // back key.
        popw.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        popw.setFocusable(true);

        popw.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popw.setContentView(popupView);

        // Reset the filter boxes of the screen, not the popup's own views
        popw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // All four boxes are reset whichever option opened the popup.
                RoomFinderActivity.this.layout_building.setBackground(getResources().getDrawable(R.drawable.border_room));
                RoomFinderActivity.this.layout_feature.setBackground(getResources().getDrawable(R.drawable.border_room));
                RoomFinderActivity.this.layout_capacity.setBackground(getResources().getDrawable(R.drawable.border_room));
                layout_floor_main.setBackground(getResources().getDrawable(R.drawable.border_room));
            }
        });

        return popw;
    }

    /**
     * Chooses which popup section popupDisplay shows; VIDEO and AUDIO have no section of their
     * own.
     */
    enum KORA_OPTIONS{
        BUILDIG,
        CAPACITY,
        FLOOR,
        VIDEO,
        AUDIO,
        FEATURES
    }

    private UserData userData;
    private AuthData authData;

    /**
     * Must run before any request, since every call reads authData and userData; onCreate calls it
     * before the first requests.
     */
    private void getUserData(){
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        getSupportActionBar().setTitle("Room finder");
    }

    BuildingAndCitiesResponse citiesAndBuilding;
    ExpandableListAdapter listAdapter;

    /**
     * Loads the suggested rooms when isRecentRooms is true, and otherwise the rooms of buildingId;
     * roomsPayloadModel is sent with either request. Before sending, it clears the adapter and
     * resets the floor, capacity and feature labels and tags. The building tag is left alone.
     */
    public void getRecentRooms(String auth, String userId, boolean isRecentRooms,String buildingId) {
        showProgress("Please Wait",false);

        if(isRecentRooms) {
            building_name.setText("Suggested conference rooms");
        }

        // Marks the adapter as loading while its data is cleared, so the old rooms vanish during
        // the request.
        roomsAdapter.setApiCalling(true);
        roomsAdapter.setData(null,null);
        roomsAdapter.notifyDataSetChanged();

        tv_floor.setText("Select Floor");
        tv_floor.setTag(null);
        tv_floor.setTextColor(getResources().getColor(R.color.color_BDC1C6));
        tv_capacity.setTag(null);
        tv_capacity.setText("Capacity");
        tv_capacity.setTextColor(getResources().getColor(R.color.color_BDC1C6));
        tv_feature.setText("Features");
        tv_feature.setTag(null);
        tv_feature.setTag(R.id.feature,null);
        tv_feature.setTextColor(getResources().getColor(R.color.color_BDC1C6));

        // Capacity stays disabled until the response shows a maximum capacity above 0.
        layout_capacity.setEnabled(false);

        KaRestAPIHelper.enqueueWithRetry(isRecentRooms ? KaRestBuilder.getKaRestAPI().getRecentRooms(auth,userId, roomsPayloadModel) : KaRestBuilder.getKaRestAPI().getRoomsOfBuilding(auth,userId,buildingId, roomsPayloadModel),
                new Callback<RoomsOfBuildingResponse>() {
            @Override
            public void onResponse(Call<RoomsOfBuildingResponse> call, Response<RoomsOfBuildingResponse> response) {
                if(response.isSuccessful() && response.body() != null) {
                    roomsAdapter.setApiCalling(false);

                    if(isRecentRooms) {
                        response.body().getBuilding();
                    }

                    if(isRecentRooms) {
                        building_name.setText("Suggested conference rooms");
                    }

                    RoomsOfBuildingResponse roomsOfBuildingResponse = response.body();

                    // Rooms are sorted in place by Room's natural order before cloning, so the
                    // copy is taken from the sorted list.
                    if(roomsOfBuildingResponse.getRooms() != null)
                     Collections.sort(roomsOfBuildingResponse.getRooms());
                    RoomsOfBuildingResponse cloneRespons;
                    try {
                        cloneRespons = roomsOfBuildingResponse.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        // If cloning fails, the same response serves as both the original and the
                        // copy.
                        cloneRespons = roomsOfBuildingResponse;
                    }
                    buildingMap.put(buildingId,cloneRespons.getBuilding());
                    // The adapter keeps both objects, and filterTheList takes a fresh clone of
                    // roomsAdapter.getData() on every run.
                    roomsAdapter.setData(roomsOfBuildingResponse,cloneRespons);
                    roomsAdapter.notifyDataSetChanged();

                    // The floor box is enabled only when the building reports floor numbers,
                    // otherwise its label reads "No Floors"; capacity follows the same rule with
                    // "No Capacity".
                    tv_floor.setText(roomsOfBuildingResponse.getHasFloorNumber() ? "Select Floor" : "No Floors");
                    tv_floor.setTag(null);
                    tv_floor.setTextColor(getResources().getColor(R.color.color_BDC1C6));
                    layout_floor_main.setEnabled(roomsOfBuildingResponse.getHasFloorNumber());

                    tv_capacity.setTag(null);
                    tv_capacity.setText(roomsOfBuildingResponse.getMaxCapacity() != null && roomsOfBuildingResponse.getMaxCapacity() > 0 ? "Capacity" : "No Capacity");
                    tv_capacity.setTextColor(getResources().getColor(R.color.color_BDC1C6));
                    layout_capacity.setEnabled(roomsOfBuildingResponse.getMaxCapacity() != null && roomsOfBuildingResponse.getMaxCapacity() > 0 ? true : false);

                    tv_feature.setText("Features");
                    tv_feature.setTag(null);
                    tv_feature.setTag(R.id.feature,null);
                    tv_feature.setTextColor(getResources().getColor(R.color.color_BDC1C6));
                } else {
                    // On a non-successful reply the cleared list stays empty and only the loading
                    // state ends.
                    roomsAdapter.setApiCalling(false);
                    roomsAdapter.notifyDataSetChanged();
                }

                // Set on every path, so the progress dialog can close even when this load fails.
                isRoomApiCallDone = true;

                dismissloader();
            }

            @Override
            public void onFailure(Call<RoomsOfBuildingResponse> call, Throwable t) {
                roomsAdapter.setApiCalling(false);
                roomsAdapter.notifyDataSetChanged();

                isRoomApiCallDone = true;
                dismissloader();
            }
        });

    }

    /**
     * Closes progress only after both the building load and a room load have finished; calls
     * before that do nothing.
     */
    public void dismissloader() {

        if(isBuildingApiCallDone && isRoomApiCallDone)
            dismissProgress();
    }

    /**
     * Runs once at startup without progress, and again with a "loading" dialog when the building
     * box is tapped while the list is empty.
     */
    public void getBuildingAndCities(String auth, String userId,boolean isLoadShow) {
        if(isLoadShow)
            showProgress("loading",false);
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getBuildingAndCities(auth, userId),
                new Callback<BuildingAndCitiesResponse>() {
            @Override
            public void onResponse(Call<BuildingAndCitiesResponse> call, Response<BuildingAndCitiesResponse> response) {
                // The flag is set and the loader dismissed before the body is read; on failure or
                // an empty body, citiesAndBuilding keeps its previous value.
                isBuildingApiCallDone = true;
                dismissloader();
                if (response.isSuccessful() && response.body() != null) {
                    citiesAndBuilding = response.body();
                }
            }

            @Override
            public void onFailure(Call<BuildingAndCitiesResponse> call, Throwable t) {
                isBuildingApiCallDone = true;
                dismissloader();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info_clear, menu);
        // Clear filter starts disabled until a building or a filter is chosen.
        clearFilter = menu.findItem(R.id.clearFilter);
        clearFilter.setTitle("Clear filter");
        clearFilter.setEnabled(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Resets all four boxes, including the building, then reloads the suggested rooms;
        // getRecentRooms clears the floor, capacity and feature tags a second time.
        if(item.getItemId() == R.id.clearFilter) {
            tv_building.setText("Select Building");
            tv_building.setTag(null);
            tv_building.setTextColor(getResources().getColor(R.color.color_BDC1C6));

            tv_floor.setText("Select Floor");
            tv_floor.setTag(null);
            tv_floor.setTextColor(getResources().getColor(R.color.color_BDC1C6));

            tv_capacity.setTag(null);
            tv_capacity.setText("Capacity");
            tv_capacity.setTextColor(getResources().getColor(R.color.color_BDC1C6));

            tv_feature.setText("Features");
            tv_feature.setTag(null);
            tv_feature.setTag(R.id.feature,null);
            tv_feature.setTextColor(getResources().getColor(R.color.color_BDC1C6));
            clearFilter.setEnabled(false);
            getRecentRooms(Utils.ah(authData.getAccessToken()), userData.getId(),true, null);
        }

        // The toolbar home button follows the same confirmation path as the back key.
        if (item.getItemId() == android.R.id.home) {
            backPressEvent();
        }

        // Every menu item is reported as handled.
        return  true;
    }

    @Override
    public void onBackPressed() {
        backPressEvent();
    }

    /**
     * Asks for confirmation before leaving. "Continue adding" only closes the dialog. "Yes"
     * finishes with RESULT_OK, a skip message and the JSON payload {"action":"cancel"}, so the
     * caller tells a skip apart by the payload, not the result code.
     */
    public void backPressEvent() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RoomFinderActivity.this);
        builder.setMessage("Are you sure you want to skip adding meeting rooms?");
        builder.setNegativeButton("Continue adding", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> data = new HashMap<>();
                data.put("action", "cancel");
                String returnPayload = new Gson().toJson(data);
                Intent intent = new Intent();
                intent.putExtra("message", "Skip adding meeting rooms");
                intent.putExtra("payload",returnPayload);
                setResult(RESULT_OK, intent);
                finish();
            }
        }).show();
    }

    public Map<String, RoomsOfBuildingResponse.Room> getSelectedRoomsMap() {
        return selectedRooms;
    }

    /**
     * header_room starts hidden in onCreate and is shown only through this method.
     */
    public void setHeaderVisiblity(boolean visible) {
        header_room.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Fades the banner from alpha 1 to 0 while sliding it up by the action bar height over 200 ms.
     * It is set to GONE only when the animation ends, so it then stops taking layout space.
     */
    private void hideOfflineModeMsg(final View offlineView) {
        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(offlineView, View.ALPHA, 1, 0);
        ObjectAnimator animY = ObjectAnimator.ofFloat(offlineView, View
                .TRANSLATION_Y, 0, -AppUtils.getActionBarHeight(this));
        animation.playTogether(alphaAnimator, animY);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                offlineView.setVisibility(View.GONE);
            }
        });
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        animation.start();
    }

    /**
     * Plays the reverse slide and fade; the caller must make the view VISIBLE first, because this
     * method does not.
     */
    private void showOfflineModeMsg(View offlineViewt) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(offlineViewt, View.ALPHA, 0, 1);
        ObjectAnimator animY1 = ObjectAnimator.ofFloat(offlineViewt, View.TRANSLATION_Y, -AppUtils.getActionBarHeight(this), 0);
        animatorSet.playTogether(alphaAnim1, animY1);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.start();
    }


    /**
     * The visibility checks keep an animation from restarting when the same connectivity state is
     * reported twice.
     */
    private void updateOffLineStatus(boolean isNetworkConnectivity) {
        if (isNetworkConnectivity) {
            if (offilineView.getVisibility() != View.GONE) {
                hideOfflineModeMsg(offilineView);
            }
        } else {
            if (offilineView.getVisibility() != View.VISIBLE) {
                offilineView.setVisibility(View.VISIBLE);
                showOfflineModeMsg(offilineView);
            }
        }
    }

    /**
     * Delivered through the KoreEventCenter registration made in onCreate.
     */
    public void onEvent(NetworkEvents.NetworkConnectivityEvent networkConnectivityStatus) {
        updateOffLineStatus(networkConnectivityStatus.isNetworkConnectivity());
    }

    RelativeLayout offilineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_finder);

        // Registers for the network connectivity events handled by onEvent.
        KoreEventCenter.register(this);
        offilineView = findViewById(R.id.kaAdMsgOfflineMode);

        // The initial offline state is shown without animation.
        if (!NetworkUtility.isNetworkConnectionAvailable(this)) {
            offilineView.setVisibility(View.VISIBLE);
        }

        // User and auth data must be loaded here, before the requests started later in this
        // method.
        setupActionBar();
        getUserData();

        header_room = findViewById(R.id.header_room);
        header_room.setVisibility(View.GONE);

        try {
            // The "data" extra holds a dateTime number, read through a string into a long, and a
            // duration map whose amount is in minutes. For dateTime 1000000 and amount 30.0,
            // endTime is 30 × 60000 + 1000000 = 2800000. Any missing or mistyped value throws, is
            // swallowed, and leaves roomsPayloadModel null.
            HashMap data = (HashMap)getIntent().getSerializableExtra("data");
            if(data.get("dateTime") != null) {
                long startTime = Double.valueOf(data.get("dateTime")+"").longValue();
                HashMap duration = (HashMap) data.get("duration");
                int minuteVal = (int) ((Double) duration.get("amount")).doubleValue();

                long endTime = minuteVal * 60000L + startTime;

                roomsPayloadModel = new RoomsPayloadModel(startTime, endTime);
            }


        }catch (Exception e) {

        }

        // Tapping the shadow runs the same toggle as the arrow, which collapses an open sheet.
        findViewById(R.id.shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrow_layout.callOnClick();
            }
        });

        selectedRooms = new HashMap<>();
        buildingMap = new HashMap<>();

        text_count = findViewById(R.id.text_count);
        building_name = findViewById(R.id.building_name);

        layoutBottomSheet = findViewById(R.id.layoutBottomSheet);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        // The sheet cannot be dragged, so the arrow toggle and the selection callback are the only
        // things that change its state.
        sheetBehavior.setDraggable(false);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        tv_building = findViewById(R.id.tv_building);
        arrow_btn = findViewById(R.id.arrow_btn);
        arrow_layout= findViewById(R.id.arrow_layout);

        tv_floor = findViewById(R.id.tv_floor);
        layout_building = findViewById(R.id.layout_building);
        layout_floor_main = findViewById(R.id.layout_floor_main);
        layout_floor_main.setEnabled(false);
        layout_capacity = findViewById(R.id.layout_capacity);
        tv_capacity = findViewById(R.id.tv_capacity);
        tv_feature = findViewById(R.id.tv_feature);
        layout_feature = findViewById(R.id.layout_feature);
        rooms_recycler = findViewById(R.id.rooms_recycler);
        bottom_header = findViewById(R.id.bottom_header);
        bottomSheetRecycler = findViewById(R.id.bottomSheetRecycler);
        // Stops parent views, such as the bottom sheet, from taking the touch stream, and feeds
        // each event to the list itself so it scrolls inside the sheet.
        bottomSheetRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                view.onTouchEvent(motionEvent);
                return true;
            }
        });
        bottomSheetRecycler.setLayoutManager(new LinearLayoutManager(this));
        bottomSheetRecycler.setNestedScrollingEnabled(false);
        btnConfirm = findViewById(R.id.btnConfirm);
        // Confirm starts with the disabled look, and its click handler checks the selection count
        // itself.
        btnConfirm.setBackgroundResource(R.drawable.cancel_action_back_dis);
        // Cancelling a room in the bottom sheet is forwarded to roomsAdapter so the main list
        // updates its selection.
        selectedRoomsAdapter = new SelectedRoomsAdapter(this, new RoomItemPress() {
            @Override
            public void roomItemPress(Map<String, RoomsOfBuildingResponse.Room> selectedRooms) {
            }

            @Override
            public void onCancelPress(String roomID) {
                if(roomsAdapter != null)
                    roomsAdapter.onCancelPress(roomID);

            }
        });

        bottomSheetRecycler.setAdapter(selectedRoomsAdapter);
        rooms_recycler.setLayoutManager(new LinearLayoutManager(this));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns only with at least one room selected and a network connection. The
                // payload holds the rooms and the action "addroom", and the message is singular or
                // plural to match the count.
                if(roomsAdapter.getSelectedRooms() != null && roomsAdapter.getSelectedRooms().size() > 0) {

                    if(NetworkUtility.isNetworkConnectionAvailable(RoomFinderActivity.this)) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("rooms", roomsAdapter.getSelectedRooms());
                        data.put("action", "addroom");
                        String returnPayload = new Gson().toJson(data);
                        Intent intent = new Intent();
                        intent.putExtra("message", roomsAdapter.getSelectedRooms().size() > 1 ? "Ok, I have added rooms." : "Ok, I have added room.");
                        intent.putExtra("payload", returnPayload);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else showToast("Check your internet connection and please try again");
                }
            }
        });
        // Receives the whole selection map on every change. With rooms selected, it shows the
        // header with the count ("1 Room selected", "3 Rooms selected") and refills the bottom
        // list. With none, it collapses the sheet, hides the shadow and header, and empties the
        // bottom list.
        roomsAdapter = new RoomsAdapter(this, new RoomItemPress() {
            @Override
            public void roomItemPress(Map<String, RoomsOfBuildingResponse.Room> selectedRooms) {
                RoomFinderActivity.this.selectedRooms = selectedRooms;

                if(selectedRooms != null && selectedRooms.size()>0) {
                    if(BottomSheetBehavior.STATE_COLLAPSED == sheetBehavior.getState()) {
                        arrow_btn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_line));
                    }
                    btnConfirm.setBackground(getResources().getDrawable(R.drawable.cancel_action_back));
                    text_count.setText(selectedRooms.size() == 1 ? selectedRooms.size()+" Room selected" : selectedRooms.size()+" Rooms selected");
                    if(bottom_header.getVisibility() != View.VISIBLE) {
                        bottom_header.setVisibility(View.VISIBLE);
                    }
                    ArrayList<RoomsOfBuildingResponse.Room> rooms = new ArrayList<>(selectedRooms.values());
                    selectedRoomsAdapter.AddAllRooms(rooms);
                    selectedRoomsAdapter.notifyDataSetChanged();
                } else {
                    // A null tag is the collapsed state that the arrow toggle reads.
                    arrow_btn.setTag(null);
                    findViewById(R.id.shadow).setVisibility(View.GONE);
                    btnConfirm.setBackgroundResource(R.drawable.cancel_action_back_dis);
                    if(BottomSheetBehavior.STATE_EXPANDED == sheetBehavior.getState()) {
                        bottomSheetRecycler.setVisibility(View.GONE);
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        arrow_btn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_line));
                    }
                    if(bottom_header.getVisibility() != View.GONE) {
                        bottom_header.setVisibility(View.GONE);
                        selectedRoomsAdapter.AddAllRooms(new ArrayList<>());
                        selectedRoomsAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCancelPress(String roomID) {

            }
        });
        rooms_recycler.setAdapter(roomsAdapter);

        // arrow_btn's tag holds the toggle state: null means collapsed and 1 means expanded. The
        // shadow, the list visibility and the icon all follow it.
        arrow_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(arrow_btn.getTag() == null) {
                    findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                    arrow_btn.setTag(1);
                    bottomSheetRecycler.setVisibility(View.VISIBLE);
                    arrow_btn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down_line));
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    findViewById(R.id.shadow).setVisibility(View.GONE);
                    arrow_btn.setTag(null);
                    bottomSheetRecycler.setVisibility(View.GONE);
                    arrow_btn.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up_line));
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // Cities load without progress of their own, while the room load's "Please Wait" dialog
        // stays up until both flags are set.
        getBuildingAndCities(Utils.ah(authData.getAccessToken()),userData.getId(),false);

        getRecentRooms(Utils.ah(authData.getAccessToken()), userData.getId(),true, null);

        // Each filter box opens its popup after a 50 ms delay, anchored 15 px below its label, and
        // highlights the box until dismiss resets it.
        layout_building.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If cities are missing, a reload starts, but the popup is built at once,
                        // so it is filled only when the list was already there.
                        if(citiesAndBuilding==null || citiesAndBuilding.getCities() == null || citiesAndBuilding.getCities().size()<=0)
                            getBuildingAndCities(Utils.ah(authData.getAccessToken()),userData.getId(), true);
                        layout_building.setBackground(getResources().getDrawable(R.drawable.border_room_selected));
                        popupDisplay(RoomFinderActivity.this,tv_building,KORA_OPTIONS.BUILDIG).showAsDropDown(tv_building, 0, 15, Gravity.CENTER);
                    }
                },50);

            }
        });

        layout_floor_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The floor, capacity and feature popups open only once room data exists,
                        // since they read its floor and capacity limits.
                        if(roomsAdapter.getData() != null) {
                            layout_floor_main.setBackground(getResources().getDrawable(R.drawable.border_room_selected));
                            popupDisplay(RoomFinderActivity.this,tv_floor, KORA_OPTIONS.FLOOR).showAsDropDown(tv_floor, 0, 15, Gravity.CENTER);
                        }
                    }
                },50);

            }
        });

        layout_capacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(roomsAdapter.getData() != null) {
                            layout_capacity.setBackground(getResources().getDrawable(R.drawable.border_room_selected));
                            popupDisplay(RoomFinderActivity.this,tv_capacity, KORA_OPTIONS.CAPACITY).showAsDropDown(tv_capacity, 0, 15, Gravity.CENTER);
                        }
                    }
                },50);
            }
        });

        layout_feature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(roomsAdapter.getData() != null) {
                            layout_feature.setBackground(getResources().getDrawable(R.drawable.border_room_selected));
                            popupDisplay(RoomFinderActivity.this,tv_feature, KORA_OPTIONS.FEATURES).showAsDropDown(tv_feature, 0, 15, Gravity.CENTER);
                        }
                    }
                },50);
            }
        });

    }
}
